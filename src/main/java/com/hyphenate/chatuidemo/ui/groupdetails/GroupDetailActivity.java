/*
 * Shows and edits one chat group's details. onCreate reads the group id from the intent, loads the
 * local EMClient group and wires the two switches and the member grid. onResume asks
 * GroupDetailPresenter for the server copy, which returns through refreshData into beans and
 * lists. Most click handlers and onActivityResult read beans, so they depend on refreshData having
 * run at least once. Edits go to the presenter's editGroup, to direct OkGoRequest posts (members,
 * notifications) and, for announcements, member removal and message blocking, to the EMClient
 * group manager. EventBus is registered in onCreate and unregistered in onDestroy, and changes
 * post a "刷新群聊" event.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.GroupPickContactsActivity;
import com.hyphenate.chatuidemo.ui.UserInfoActivity;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupBean;
import com.hyphenate.chatuidemo.utils.MessageEvent;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.PreferencesUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.chatuidemo.utils.XImage;
import com.hyphenate.chatuidemo.widget.MyGridView;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊详情
 */

public class GroupDetailActivity extends BaseActivity implements GroupDetailContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.mGridView)
    MyGridView mGridView;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_announcement)
    TextView tvAnnouncement;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_permissions)
    TextView tvPermissions;
    @BindView(R.id.mswitch)
    EaseSwitchButton mswitch;
    @BindView(R.id.pingbi_message)
    EaseSwitchButton pingbi_message;
    @BindView(R.id.tv_find)
    TextView tvFind;
    @BindView(R.id.iv_group_head)
    ImageView ivGroupHead;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.ll_permissions)
    LinearLayout llPermissions;
    @BindView(R.id.tv_manage)
    TextView TvManage;
    @BindView(R.id.ll_group_head)
    LinearLayout llGroupHead;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    /**
     * Request code for the image picker; it must differ from the codes 20, 30, 40 and 50 that
     * onActivityResult uses for the other sub-screens.
     */
    private static int IMAGE_PICKER = 1;
    private GroupDetailAdapter adapter;
    /**
     * Member avatars from the latest refreshData; grid click positions are compared against its
     * size, so it is null until the first server response.
     */
    private List<AddGroupBean.DataBean.HeadSculptureBean> lists;
    /**
     * Local SDK group object, used for the initial block-switch state and for the owner check
     * before removing members from the SDK group.
     */
    private EMGroup group;
    String groupId;
    private AlertDialog.Builder builder;
    /**
     * Server-side group data, replaced on every refreshData; it is null until the first response,
     * and several click handlers dereference it directly.
     */
    AddGroupBean.DataBean beans;
    /**
     * Created at field initialisation, passing this activity as both the context and the view that
     * receives callbacks.
     */
    GroupDetailPresenter mPresenter = new GroupDetailPresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        EventBus.getDefault().register(this);
        // 获取群组
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        // When the SDK has no group for this id, the activity closes before setContentView, so no
        // views are bound and no listeners are attached.
        if (group == null) {
            finish();
        } else {
            setContentView(R.layout.activity_group_detail);
            ButterKnife.bind(this);
            tvTitle.setText("群聊信息");
            // The message-block switch starts from the SDK group's local state, while the
            // notification switch (mswitch) is set later from server data in refreshData.
            if (group.isMsgBlocked()) {
                pingbi_message.openSwitch();
            } else {
                pingbi_message.closeSwitch();
            }
            // Both switches are driven by click listeners, and each handler flips its switch only
            // after the request succeeds, so a failed call leaves the old state visible.
            pingbi_message.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleBlockGroup();
                }
            });
            mswitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleBlockMdr();

                }
            });
            // The grid holds up to 46 member cells, then an add cell, then a remove cell. With 10
            // members, positions 0–9 open a member, 10 opens the add picker and 11 opens the
            // remove picker. With 60 members, 0–45 are members and 46 is add.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    //判断是否是最后一个item
                    if (position < Math.min(lists.size(), 46)) {
                        // A member's profile opens only when is_protect is "1"; an out-of-range
                        // head_sculpture index or a null bean is silently ignored by the catch.
                        if (beans.getIs_protect().equals("1")) {
                            try {
                                Intent intent = new Intent(GroupDetailActivity.this, UserInfoActivity.class);
                                intent.putExtra("username", beans.getHead_sculpture().get(position).getUser_emchat_name());
                                intent.putExtra("chatType", 2);
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    } else if (position == Math.min(lists.size(), 46)) {
                        Intent intent = new Intent(GroupDetailActivity.this, GroupPickContactsActivity.class);
                        intent.putExtra("type", "addMembersToGroup");
                        intent.putExtra("groupId", groupId);
                        // Request 20 is handled in onActivityResult, which expects a String array
                        // extra named "newmembers".
                        startActivityForResult(intent, 20);
                    } else {
                        Intent intent = new Intent(GroupDetailActivity.this, GroupPickContactsActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("type", "romeMembersToGroup");
                        // Request 30 expects a single String extra named "newmembers", which is
                        // passed unchanged to the server and the SDK.
                        startActivityForResult(intent, 30);
                    }
                }
            });
        }
    }
    /**
     * Parsed "data" list from the last successful notification-blocking response; the raw JSON is
     * also saved under the preference key "mdrBeanList".
     */
    List<MdrBean> mdrBeanList;

    /**
     * 接收/屏蔽群
     */
    private void toggleBlockMdr() {
        // Type 0 is sent when the switch is currently open and 1 when it is closed. On status 1
        // the switch is flipped, the returned list is parsed and stored, and the message ring flag
        // for the current user and this group is set to true when unblocking or false when
        // blocking.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("group_emchat_id", beans.getGroup_emchat_id());
        if (mswitch.isSwitchOpen()) {
            httpParams.put("type", 0);
        } else {
            httpParams.put("type", 1);
        }
        OkGoRequest.post("http://api.example//Api/Group/blockedGroupNotifications", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 1) {
                        if (mswitch.isSwitchOpen()) {
                            mswitch.closeSwitch();
                            String data = jsonObject.optString("data");
                            mdrBeanList = JSON.parseArray(data, MdrBean.class);
                            EaseSharedUtils.setEnableMsgRing(getApplicationContext(), PreferenceUtils.getString("user_emchat_name"), beans.getGroup_emchat_id(), true);
                        } else {
                            mswitch.openSwitch();
                            String data = jsonObject.optString("data");
                            mdrBeanList = JSON.parseArray(data, MdrBean.class);
                            EaseSharedUtils.setEnableMsgRing(getApplicationContext(), PreferenceUtils.getString("user_emchat_name"), beans.getGroup_emchat_id(), false);
                        }
                        // Logs the parsed list size, or 0 when parsing produced null.
                        Log.e("mdrBeanList", (mdrBeanList == null ? 0 : mdrBeanList.size()) + "");
                        PreferencesUtils.putString(getApplicationContext(), "mdrBeanList", jsonObject.optString("data"));
                    } else {
                        // Any status other than 1 shows the server's "info" text and leaves the
                        // switch as it was.
                        ToastUtil.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure only hides the dialog, so the switch keeps its previous
                // position.
                super.onError(call, response, e);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 屏蔽/开启群消息
     */
    private void toggleBlockGroup() {
        // The SDK block and unblock calls run on a new background thread. The switch is changed
        // through runOnUiThread and only after the call returns without throwing; otherwise a long
        // toast is shown.
        if (pingbi_message.isSwitchOpen()) {
            new Thread(new Runnable() {

                public void run() {
                    try {
                        EMClient.getInstance().groupManager().unblockGroupMessage(groupId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pingbi_message.closeSwitch();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.remove_group_of, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();

        } else {

            // The failure text is read from resources on the UI thread before the worker starts,
            // and the final local lets the inner Runnable capture it.
            final String blockFailed = getResources().getString(R.string.group_of_shielding);
            new Thread(new Runnable() {

                public void run() {
                    try {
                        EMClient.getInstance().groupManager().blockGroupMessage(groupId);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pingbi_message.openSwitch();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), blockFailed, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after each sub-screen closes, so
        // changes made elsewhere are reloaded from the server through refreshData.
        groupId = getIntent().getStringExtra("groupId");
        mPresenter.getMineData(groupId);
    }

    /**
     * One handler covers every clickable header, row and button; the member grid and the two
     * switches have their own listeners set in onCreate.
     */
    @OnClick({R.id.img_back, R.id.tv_qrcode, R.id.iv_group_head, R.id.ll_name, R.id.tv_find, R.id.tv_look, R.id.ll_notice, R.id.ll_permissions, R.id.btn_create, R.id.tv_manage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_find:
                Intent intent = new Intent(GroupDetailActivity.this, ChatRecordActivity.class);
                intent.putExtra("type", "group");
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            case R.id.tv_manage:
                Intent intent1 = new Intent(GroupDetailActivity.this, GroupAdminActivity.class);
                intent1.putExtra("groupId", groupId);
                // Passing beans through putExtra requires AddGroupBean.DataBean to be Serializable
                // or Parcelable for this call to compile.
                intent1.putExtra("groupData", beans);
                startActivity(intent1);
                break;
            case R.id.tv_look:
                Intent intent2 = new Intent(GroupDetailActivity.this, GroupMemberActivity.class);
                intent2.putExtra("groupId", groupId);
                intent2.putExtra("isprotect", beans.getIs_protect());
                startActivity(intent2);
                break;
            case R.id.ll_notice:
                Intent intent5 = new Intent(GroupDetailActivity.this, GroupNoticeActivity.class);
                // The current announcement is passed under the key "context"; the edited text
                // returns under "name" for request 50.
                intent5.putExtra("context", tvAnnouncement.getText().toString().trim());
                startActivityForResult(intent5, 50);
                break;
            case R.id.tv_qrcode:
                Intent intent4 = new Intent(GroupDetailActivity.this, GroupQrCodeActivity.class);
                intent4.putExtra("url", beans.getGroup_qr_code());
                intent4.putExtra("title", beans.getGroup_name());
                intent4.putExtra("emchat_id", groupId);
                startActivity(intent4);
                break;
            case R.id.ll_permissions:
                builder = new AlertDialog.Builder(this);
                // The chosen index plus one is sent as the visibility value, so "对所有人可见" sends "1"
                // and "仅对好友可见" sends "2". It goes as the seventh of editGroup's eight string
                // arguments, and the others are empty strings.
                final String[] items = new String[]{"对所有人可见", "仅对好友可见"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvPermissions.setText(items[which]);
                        mPresenter.editGroup(groupId, "", "", "", "", "", (which + 1) + "", "");
                        tvPermissions.setText(items[which]);
                    }
                });
                //设置可取消
                builder.setCancelable(true);
                //创建dialog对象
                final AlertDialog dialog = builder.create();
                //显示对话框
                dialog.show();
                break;
            case R.id.iv_group_head:
                // ImagePicker is a shared singleton, so these settings (single selection,
                // rectangular crop) apply to the picker screen opened next. Its result returns
                // with RESULT_CODE_ITEMS, not RESULT_OK.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setMultiMode(false);
                imagePicker.setCrop(true);        //允许裁剪（单选才有效）
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                Intent ivHeadIntent = new Intent(GroupDetailActivity.this, ImageGridActivity.class);
                startActivityForResult(ivHeadIntent, IMAGE_PICKER);
                break;
            case R.id.ll_name:
                Intent intent3 = new Intent(GroupDetailActivity.this, GroupNmaeActivity.class);
                // Request 40 returns the new group name under "name".
                startActivityForResult(intent3, 40);
                break;
            case R.id.btn_create:
                try {
                    String user_emchat = PreferenceUtils.getString("user_emchat_name");
                    // If the server's creator name equals the stored current user, the button
                    // offers to dissolve the group; otherwise it offers to leave. Any exception,
                    // such as beans still being null, is swallowed, and the tap then does nothing.
                    if (beans.getUser_emchat_name().equals(user_emchat)) {
                        new AlertDialog.Builder(this).setTitle("提示").setMessage("解散该群")//设置显示的内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        // Completion arrives through the groupDissolve callback,
                                        // which closes this screen.
                                        mPresenter.groupDissolve(groupId);
                                    }
                                }).setNegativeButton("取消", null).show();//在按键响应事件中显示此对话框
                    } else {
                        new AlertDialog.Builder(this).setTitle("提示").setMessage("退出该群")//设置显示的内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        // Completion arrives through groupQuitSucceed, which
                                        // closes this screen.
                                        mPresenter.groupQuit(groupId);
                                    }
                                }).setNegativeButton("取消", null).show();//在按键响应事件中显示此对话框
                    }
                } catch (Exception e) {
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image result is recognised by its result code first and the request code second. A
        // refresh event is posted whenever the result code matches, even if data is null.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi-select is off, so only the first selected item is used; its local path is
                // shown at once and sent as editGroup's second argument.
                String imagePath = images.get(0).path;
                Glide.with(GroupDetailActivity.this).load(imagePath).into(ivGroupHead);
                mPresenter.editGroup(groupId, imagePath, "", "", "", "", "", "");
                try {
                    DemoHelper.map.clear();
                } catch (Exception e) {

                }
            }
            EventBus.getDefault().post(new MessageEvent("刷新群聊"));
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // RESULT_OK is taken to mean the picker filled the intent; data is not null-checked
            // here.
            String[] newmembers = data.getStringArrayExtra("newmembers");
            addMembersToGroup(newmembers);
        } else if (requestCode == 30 && resultCode == RESULT_OK) {
            String newmembers = data.getStringExtra("newmembers");
            removeMembersFromGroup(newmembers);
        } else if (requestCode == 40 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            tvGroupName.setText(name);
            mPresenter.editGroup(groupId, "", name, "", "", "", "", "");
            EventBus.getDefault().post(new MessageEvent("刷新群聊"));
        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            // The announcement is saved twice: to the server through the presenter and to the SDK
            // group through asyncUpdateGroupAnnouncement. The dialog is dismissed on the UI thread
            // from either SDK callback, and the refresh event is posted right away without waiting
            // for them.
            String name = data.getStringExtra("name");
            mPresenter.editGroup(groupId, "", "", name, "", "", "", "");
            tvAnnouncement.setText(name);
            progressDialog.show();
            EMClient.getInstance().groupManager().asyncUpdateGroupAnnouncement(groupId, name, new EMCallBack() {

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String error) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            });
            EventBus.getDefault().post(new MessageEvent("刷新群聊"));
        }
    }

    /**
     * 移除成员
     *
     * @param newmembers
     */
    private void removeMembersFromGroup(final String newmembers) {
        // The server deletion runs first. Only on status 1 is the data reloaded and, when the SDK
        // reports the current user as the group owner, the member also removed from the SDK group
        // on a background thread. Any SDK failure is ignored. The server's info text is shown for
        // every parsed response.
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("token", PreferenceUtils.getString("token"));
        params.put("user_emchat_name", newmembers);
        OkGoRequest.post("http://api.example//Api/Group/deleteGroupMember", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        object.optInt("data");
                        mPresenter.getMineData(groupId);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                                        // 群主从环信群组中移除成员
                                        EMClient.getInstance().groupManager().removeUserFromGroup(groupId, newmembers);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }).start();

                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * 添加成员
     *
     * @param newmembers
     */
    private void addMembersToGroup(String[] newmembers) {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("token", PreferenceUtils.getString("token"));
        // Joins the picked ids with commas and no trailing separator: ["a","b","c"] gives "a,b,c",
        // and an empty array gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < newmembers.length; i++) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(newmembers[i]);
        }
        params.put("ids", sb.toString());
        OkGoRequest.post("http://api.example//Api/Group/inviteFriends", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // Only the server is updated here; the refreshed member list comes from
                        // getMineData, and the SDK group is not changed.
                        mPresenter.getMineData(groupId);
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
                ToastUtil.showToast("网络错误");
            }
        });
    }


    /**
     * Network errors from the presenter produce no feedback on this screen.
     */
    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void refreshData(AddGroupBean bean) {
        // A response with null data leaves the screen untouched and keeps beans null, so handlers
        // that read beans still fail.
        beans = bean.getData();
        if (beans == null) {
            return;
        }
        // Every UI update is inside one try. An exception such as a null is_block or family stops
        // the remaining updates, and nothing is shown to the user.
        try {
            //加在群图标
            XImage.loadImage(ivGroupHead, beans.getGroup_logo());
            //显示群组名
            tvGroupName.setText(beans.getGroup_name());
            //群组公告
            tvAnnouncement.setText(beans.getGroup_about());
            lists = beans.getHead_sculpture();
            if (lists != null) {
                // The title count comes from the server's member_count, not from the size of the
                // avatar list, so the two can differ.
                tvTitle.setText("群聊信息" + "(" + bean.getData().getMember_count() + ")");
                adapter = new GroupDetailAdapter(this, lists);
                mGridView.setAdapter(adapter);
                if (lists.size() < 46) {
                    tvLook.setVisibility(View.VISIBLE);
                } else {
                    tvLook.setVisibility(View.VISIBLE);
                }
            }
            //是否免打扰
            if (beans.getIs_block().equals("0")) {
                mswitch.closeSwitch();
            } else {
                mswitch.openSwitch();
            }
            //群身份
            if (beans.getFamily().equals("2")) {
                btnCreate.setText("解散该群");
                adapter.setButtonCount(2);
                adapter.notifyDataSetChanged();
                tvFind.setVisibility(View.VISIBLE);
                iv_1.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                TvManage.setVisibility(View.VISIBLE);
            } else if (beans.getFamily().equals("1")) {
                tvFind.setVisibility(View.VISIBLE);
                TvManage.setVisibility(View.GONE);
                adapter.setButtonCount(2);
                adapter.notifyDataSetChanged();
                ivGroupHead.setClickable(false);
                ll_name.setClickable(false);
                llPermissions.setClickable(false);
                llNotice.setClickable(false);
                btnCreate.setText("退出该群");
            } else if (beans.getFamily().equals("0")) {
                tvFind.setVisibility(View.VISIBLE);
                TvManage.setVisibility(View.GONE);
                adapter.setButtonCount(1);
                adapter.notifyDataSetChanged();
                ivGroupHead.setClickable(false);
                ll_name.setClickable(false);
                llPermissions.setClickable(false);
                llNotice.setClickable(false);
                btnCreate.setText("退出该群");
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate, which happens even when onCreate finishes early
        // for a missing group.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void groupQuitSucceed() {
        EventBus.getDefault().post(new MessageEvent("刷新群聊"));
        // Result code 30 tells the calling screen the group was left, after the list refresh event
        // has been posted.
        setResult(30);
        finish();

    }

    @Override
    public void groupDissolve() {
        EventBus.getDefault().post(new MessageEvent("刷新群聊"));
        // Dissolving reports the same result code 30 as leaving, so the caller cannot tell the two
        // apart.
        setResult(30);
        finish();
    }

    /**
     * Runs on the main thread. Only "刷新群信息" reloads the group; the "刷新群聊" events this screen posts
     * fall through to default, so they do not trigger a reload here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "刷新群信息":
                mPresenter.getMineData(groupId);
                break;
            default:
                break;
        }

    }

}
