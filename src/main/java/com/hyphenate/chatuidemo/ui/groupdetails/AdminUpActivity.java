/*
 * Lets a group's administrators be viewed and removed. It loads one user's profile into the header
 * and the group's admin list into the ListView, with the count shown against a cap of five. The
 * right-hand title label doubles as the mode flag: it reads 编辑 in normal mode and 完成 in edit mode,
 * and the add icon, the list reload and the add entry all check it. Removing an admin goes through
 * a confirm dialog to the manager endpoint. A successful change, or a "刷新管理员" EventBus message,
 * reloads the list through getDataFromServer2.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.AddFriendAdapter;
import com.hyphenate.chatuidemo.adapter.AdminUpAdapter;
import com.hyphenate.chatuidemo.base.UserInfoBean;
import com.hyphenate.chatuidemo.bean.GroupPeopleBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.MessageEvent;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.chatuidemo.utils.XImage;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminUpActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Emchat user name from the launching intent; that user's profile fills the header row.
     */
    String user_emchat_name;
    /**
     * Group id from the launching intent. It is sent with every group request and passed on to
     * GroupMember2Activity.
     */
    String groupId;
    @BindView(R.id.tv_right_blue)
    TextView tvRightBlue;
    @BindView(R.id.tv_admin)
    TextView tvAdmin;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Built once in onCreate; each successful list reload passes the fetched rows to it.
     */
    AdminUpAdapter adapter;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Latest admin rows from getDataFromServer2. It is null until the first successful load, which
     * is why the ll_1 click checks for null. The delete dialog reads it at click time, so
     * positions refer to the most recent load.
     */
    private List<GroupPeopleBean.DataBean> dataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_up);
        // Binding must happen before any use of the @BindView fields below.
        ButterKnife.bind(this);
        user_emchat_name = getIntent().getStringExtra("user_emchat_name");
        groupId = getIntent().getStringExtra("groupId");
        tvTitle.setText("设置管理员");
        tvRightBlue.setText("编辑");
        tvRightBlue.setVisibility(View.VISIBLE);
        // Registered here and unregistered in onDestroy; onEvent receives refresh messages only
        // between those two calls.
        EventBus.getDefault().register(this);
        adapter=new AdminUpAdapter(this);
        mListView.setAdapter(adapter);
        // Both requests start here, and each fills only its own views from its own callback.
        getDataFromServer();
        getDataFromServer2();
    }


    /**
     * Fetches the profile of user_emchat_name and shows its avatar thumbnail and nickname in the
     * header. A status other than 1 toasts the server's info text, and a body that is not JSON is
     * only logged.
     */
    public void getDataFromServer() {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        // Appending "" turns a null extra into the text "null" rather than a null parameter.
        params.put("user_emchat_name", user_emchat_name + "");
        OkGoRequest.post("http://service.example//Api/UserApi/getInfo", AdminUpActivity.this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);

                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // The body is parsed twice: org.json reads the status, and fastjson maps
                        // the typed bean.
                        UserInfoBean userInfoBean = JSON.parseObject(s, UserInfoBean.class);
                        XImage.loadImage(ivHead, userInfoBean.getData().getUser_logo_thumb());
                        tvName.setText(userInfoBean.getData().getNickname());
                    } else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("网络错误");

            }


        });
    }

    /**
     * Loads the group's admin rows, updates the count label and add icon, and installs the delete
     * listener on the adapter. The progress dialog is shown first and dismissed in both callbacks
     * before any parsing, so a malformed body cannot leave it open.
     */
    public void getDataFromServer2() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("token", PreferenceUtils.getString("token"));
        params.put("type", "2");
        OkGoRequest.post("http://service.example//Api/Group/getGroupMemberList", AdminUpActivity.this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                JSONObject object = null;
                try {
                    object = new JSONObject(s);

                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        GroupPeopleBean groupPeopleBean = JSON.parseObject(s, GroupPeopleBean.class);
                        dataBeanList = groupPeopleBean.getData();
                        adapter.addData(dataBeanList);
                        // Example: three rows give "管理员(3/5)". The five is the same cap the
                        // add-entry click enforces.
                        tvAdmin.setText("管理员("+dataBeanList.size()+"/5)");
                        // In edit mode the icon stays greyed, as the toggle set it. Outside edit
                        // mode it is the active icon only while fewer than five admins exist, e.g.
                        // four rows give the active icon and five give the greyed one.
                        if(tvRightBlue.getText().equals("编辑")){
                            if(dataBeanList.size()<5){
                                ivAdd.setImageResource(R.drawable.administration_btn_add);
                            }else{
                                ivAdd.setImageResource(R.drawable.administration_btn_add_n);
                            }
                        }
                        // Replaced on every reload. The position comes from the adapter and
                        // indexes dataBeanList as it stands when the row is tapped.
                        adapter.setOnConsentClickListener(new AddFriendAdapter.OnConsentClickListener() {
                            @Override
                            public void onConsentClick(final int position) {
                                new AlertDialog.Builder(AdminUpActivity.this).setTitle("提示").setMessage("删除" + dataBeanList.get(position).getNickname() + "的管理员吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Only the positive button triggers removal; the negative
                                        // button has a null listener and just closes the dialog.
                                        adminDelOrAdd(dataBeanList.get(position).getUser_emchat_name());
                                    }
                                }).setNegativeButton("取消", null).show();

                            }
                        });
                    } else {
                        ToastUtil.showToast(info);
                    }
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
     * Posts the change for one member of this group to the manager endpoint with type "2". On
     * status 1 the list is reloaded. The server's info text is toasted whatever the status.
     */
    private void adminDelOrAdd(String user_emchat_name) {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("user_emchat_name", user_emchat_name);
        params.put("type", "2");
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://service.example//Api/Group/addDelManager", AdminUpActivity.this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // Reloading refreshes the rows, the count label and the add icon after the
                        // change.
                        getDataFromServer2();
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
     * Handles back, the edit toggle and the ll_1 add entry.
     */
    @OnClick({R.id.img_back, R.id.tv_right_blue,R.id.ll_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right_blue:
                // Entering edit mode switches the adapter to index 1 and greys the add icon;
                // leaving restores index 0 and the active icon. The label text itself is the only
                // record of the mode.
                if (tvRightBlue.getText().equals("编辑")) {
                    adapter.addIndex(1);
                    tvRightBlue.setText("完成");
                    ivAdd.setImageResource(R.drawable.administration_btn_add_n);
                }else{
                    adapter.addIndex(0);
                    tvRightBlue.setText("编辑");
                    ivAdd.setImageResource(R.drawable.administration_btn_add);
                }

                break;
            case R.id.ll_1:
                // Adding is offered only outside edit mode, after a list has loaded, and while
                // there are fewer than five admins. With five rows, or before the first load, the
                // click does nothing.
                if (tvRightBlue.getText().equals("编辑")) {
                    if(dataBeanList != null && dataBeanList.size()<5){
                        Intent intent = new Intent(this, GroupMember2Activity.class);
                        intent.putExtra("groupId",groupId);
                        intent.putExtra("type","1");
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops delivering to this finished
        // activity and drops its reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch views and the progress dialog
     * directly. Any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("刷新管理员")) {
            getDataFromServer2();
        }

    }
}
