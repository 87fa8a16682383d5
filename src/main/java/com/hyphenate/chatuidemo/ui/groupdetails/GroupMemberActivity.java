/*
 * Loads a group's member list from the server and shows the nicknames in a ListView; other member
 * pickers build on it. onCreate fixes the order: layout, view binding, the "groupId" extra, then
 * init for title and taps, then the request. Each member that passes shows is added to
 * dataBeanList and to the nickname list in the same order, so a ListView position indexes
 * dataBeanList directly. update is a shared post helper that adds the token, posts EventBus
 * messages and finishes when the status is 1.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.bean.GroupPeopleBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.UserInfoActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部群成员；读群成员列表的页面都从这里继承
 */
public class GroupMemberActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.mListView)
    protected ListView mListView;
    /**
     * Chat group id from the "groupId" extra, sent as group_emchat_id in the list request and by
     * subclasses in their own posts.
     */
    String groupId;
    String isprotect;
    /**
     * Holds only the shown members, in list order. It is not cleared in this class, so each
     * further call of getDataFromServer appends again.
     */
    protected List<GroupPeopleBean.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        init();
        getDataFromServer();
    }

    /**
     * Subclasses may return another layout, but it must still contain tv_title, mListView and
     * img_back, because ButterKnife binds them as required views.
     */
    protected int layout() {
        return R.layout.activity_group_member;
    }

    /**
     * 标题和点击
     */
    protected void init() {
        isprotect = getIntent().getStringExtra("isprotect");
        tvTitle.setText("群成员");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the member's profile only when the "isprotect" extra is "1"; any
                // other value, including a missing extra, makes taps do nothing.
                if ("1".equals(isprotect)) {
                    Intent intent = new Intent(GroupMemberActivity.this, UserInfoActivity.class);
                    intent.putExtra("username", dataBeanList.get(position).getUser_emchat_name());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 列表里显示哪些成员
     */
    protected boolean shows(GroupPeopleBean.DataBean bean) {
        return true;
    }

    /**
     * 显示的成员(dataBeanList)的昵称
     */
    protected void showMembers(List<String> nicknames) {
        tvTitle.setText("群成员(" + nicknames.size() + ")");
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nicknames));
    }

    public void getDataFromServer() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("token", PreferenceUtils.getString("token"));
        params.put("type", "1");
        OkGoRequest.post("http://service.example//Api/Group/getGroupMemberList", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    // Status 1 means success; any other status shows the server's "info" text and
                    // leaves the list as it was.
                    if (object.optInt("status") == 1) {
                        List<String> nicknames = new ArrayList<>();
                        // The body is parsed twice: org.json reads the status, then fastjson
                        // parses it into GroupPeopleBean for the rows.
                        for (GroupPeopleBean.DataBean bean : JSON.parseObject(s, GroupPeopleBean.class).getData()) {
                            if (shows(bean)) {
                                dataBeanList.add(bean);
                                nicknames.add(bean.getNickname());
                            }
                        }
                        showMembers(nicknames);
                    } else {
                        ToastUtil.showToast(object.optString("info"));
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
     * 提交 params(再加 token)，成功后发出 events 并关闭
     */
    protected void update(String url, HttpParams params, final String... events) {
        progressDialog.show();
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post(url, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    // On success the events are posted before finish, so listeners refresh while
                    // this screen closes. The "info" toast shows on success and failure alike.
                    if (object.optInt("status") == 1) {
                        for (String event : events) {
                            EventBus.getDefault().post(new MessageEvent(event));
                        }
                        finish();
                    }
                    ToastUtil.showToast(object.optString("info"));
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

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
