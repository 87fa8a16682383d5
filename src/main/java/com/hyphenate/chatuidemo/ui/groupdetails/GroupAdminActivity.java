/*
 * Group management screen. It shows two on/off group settings taken from the serialized group data
 * passed in the intent. The settings (is_auther and is_protect) can be flipped, and each change is
 * sent to the server. Other buttons open related screens with the group id, or copy the group. A
 * copy first creates a new Hyphenate group with the same member names (asyncCreateGroup), then
 * reports the new and old ids to the server (saveGroupCopy). Changes are announced through
 * EventBus MessageEvents, and the screen closes itself when it receives "刷新群信息2".
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupBean;
import com.hyphenate.chatuidemo.utils.MessageEvent;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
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

public class GroupAdminActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_mem)
    ImageView ivMem;
    @BindView(R.id.tv_right_blue)
    TextView tvRightBlue;
    String groupId;
    /**
     * Group data from the intent. The toggle handlers update it in place, so it always holds the
     * setting values last sent to the server from this screen.
     */
    AddGroupBean.DataBean beans;
    String user_emchat_name;
    String reward_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_admin);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        tvTitle.setText("群管理");
        groupId = getIntent().getStringExtra("groupId");
        // The intent must carry groupData with non-null is_auther and is_protect values, since
        // both are dereferenced here and in the click handler.
        beans = (AddGroupBean.DataBean) getIntent().getSerializableExtra("groupData");
        user_emchat_name = beans.getUser_emchat_name();
        reward_user_id = beans.getReward_user_id();
        // A value of "1" shows the group_btn_close image, and any other value shows
        // group_btn_open; the toggles below use the same mapping.
        if (beans.getIs_auther().equals("1")){
            ivMsg.setImageResource(R.drawable.group_btn_close);
        }else ivMsg.setImageResource(R.drawable.group_btn_open);

        if (beans.getIs_protect().equals("1")){
            ivMem.setImageResource(R.drawable.group_btn_close);
        }else ivMem.setImageResource(R.drawable.group_btn_open);

    }

    @OnClick({R.id.img_back, R.id.tv_owner, R.id.tv_admin, R.id.tv_specify, R.id.tv_copy, R.id.rl_group_mem, R.id.rl_group_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_owner:
                Intent intent3 = new Intent(this, GroupMember2Activity.class);
                intent3.putExtra("groupId", groupId);
                // Fixed type value handed to GroupMember2Activity along with the group id.
                intent3.putExtra("type","3");
                startActivity(intent3);
                break;
            case R.id.tv_admin:
                Intent intent1 = new Intent(this, AdminUpActivity.class);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("user_emchat_name", user_emchat_name);
                startActivity(intent1);
                break;
            case R.id.tv_specify:
                Intent intent2 = new Intent(this, RewardPeopleActivity.class);
                intent2.putExtra("reward_user_id", reward_user_id);
                intent2.putExtra("groupId", groupId);
                startActivity(intent2);
                break;
            case R.id.tv_copy:
                new AlertDialog.Builder(this)
                        .setTitle("复制群聊")
                        .setMessage("复制后的群成员保持不变，确定 要复制此群聊吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtil.showToast("复制群");
                                groupCopy();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

                break;
            case R.id.rl_group_msg:
                // Flips "1" to "2" and anything else to "1". The icon and bean change before the
                // server replies and are not rolled back if the request fails. For example, "1"
                // becomes "2" and editGroup("2", "") sends only is_auther.
                if (beans.getIs_auther().equals("1")) {
                    ivMsg.setImageResource(R.drawable.group_btn_open);
                    beans.setIs_auther("2");
                    editGroup("2", "");
                } else {
                    ivMsg.setImageResource(R.drawable.group_btn_close);
                    beans.setIs_auther("1");
                    editGroup("1", "");
                }
                break;
            case R.id.rl_group_mem:
                // Same toggle as above for is_protect. The empty first argument keeps is_auther
                // out of the request.
                if (beans.getIs_protect().equals("1")) {
                    ivMem.setImageResource(R.drawable.group_btn_open);
                    beans.setIs_protect("2");
                    editGroup("", "2");
                } else {
                    ivMem.setImageResource(R.drawable.group_btn_close);
                    beans.setIs_protect("1");
                    editGroup("", "1");
                }
                break;
        }
    }

    /**
     * 复制群
     */
    private void groupCopy() {
        // Member names come from the head_sculpture list; a null list gives an empty member array,
        // so the copy is created with no invited members.
        List<String> members = new ArrayList<>();
        List<AddGroupBean.DataBean.HeadSculptureBean> head_sculpture = beans.getHead_sculpture();
        if (head_sculpture!=null){
            for (int i = 0; i < head_sculpture.size(); i++) {
                members.add(head_sculpture.get(i).getUser_emchat_name());
            }
        }

        try {
            progressDialog.show();
            EMGroupOptions option = new EMGroupOptions();
            // The copy is limited to 200 users and needs approval to join, whatever settings the
            // original group had.
            option.maxUsers = 200;
            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval; // 创建公开群
            // Uses the original group name with an empty description and empty invite reason. The
            // SDK reports back on its own thread, which is why onError switches to the UI thread
            // before touching the dialog.
            EMClient.getInstance().groupManager().asyncCreateGroup(beans.getGroup_name(), "", members.toArray(new String[members.size()]), "", option, new EMValueCallBack<EMGroup>() {

                @Override
                public void onSuccess(EMGroup emGroup) {
                    saveGroupCopy(emGroup.getGroupId());
                    // Posted as soon as saveGroupCopy has been started, without waiting for the
                    // server to record the copy.
                    EventBus.getDefault().post(new MessageEvent("刷新群信息"));
                }

                @Override
                public void onError(int i, String s) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtil.showToast("复制失败");
                        }
                    });
                }
            });
        } catch (Exception e1) {
            // Covers a synchronous exception from starting group creation, so the dialog does not
            // stay on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 复制群
     */
    private void saveGroupCopy(String copyGroupId) {
        // Links the original group id to the newly created group id on the server. On status 1 it
        // announces the change with "刷新群聊"; otherwise it shows the server's message.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("group_emchat_id", groupId);
        httpParams.put("copy_group_emchat_id", copyGroupId);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://app.server.example//Api/Group/copyGroup", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        EventBus.getDefault().post(new MessageEvent("刷新群聊"));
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
     * 修改群开关 is_auther / is_protect，空值不提交
     */
    public void editGroup( String is_auther,String is_protect) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("group_emchat_id", groupId);
        httpParams.put("token", PreferenceUtils.getString("token"));
        if (!TextUtils.isEmpty(is_auther)){
            httpParams.put("is_auther", is_auther);
        }
        if (!TextUtils.isEmpty(is_protect)){
            httpParams.put("is_protect", is_protect);
        }
        OkGoRequest.post("http://app.server.example//Api/Group/post_update_group", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // getJSONObject throws when "data" is absent. That skips both the refresh
                        // event and the toast below, and the exception is only logged.
                        JSONObject data = object.getJSONObject("data");
                        EventBus.getDefault().post(new MessageEvent("刷新群信息"));
                    }
                    // Shown for any parsed response when the line above does not throw, so
                    // failures with a status other than 1 also display the server's info text.
                    ToastUtil.showToast(info);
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


    @Override
    protected void onDestroy() {
        // Unregistered here so the bus does not keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only this exact message closes the screen; "刷新群信息", which this class posts itself, does
        // not.
        if (messageEvent.getMessage().equals("刷新群信息2")){
            finish();
        }
    }
}
