package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.hyphenate.chatuidemo.bean.GrpupPeopleBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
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
 * 选择群成员：type 1 设为管理员，type 3 转让群主
 */
public class GroupMember2Activity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    ListView mListView;
    String groupId;
    String type;
    List<GrpupPeopleBean.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member2);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        type = getIntent().getStringExtra("type");
        tvTitle.setText(type.equals("1") ? "添加管理员" : "转让群主");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GrpupPeopleBean.DataBean bean = dataBeanList.get(position);
                if (type.equals("1")) {
                    submit("http://service.example//Api/Group/addDelManager", bean.getUser_emchat_name());
                } else {
                    new AlertDialog.Builder(GroupMember2Activity.this).setTitle("提示").setMessage("确定将群主转让给" + bean.getNickname() + "吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            submit("http://service.example//Api/Group/transferGroup", bean.getUser_emchat_name());
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
        getDataFromServer();
    }

    /**
     * 群成员：设管理员时去掉群主和管理员，转让时去掉群主
     */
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
                    if (object.optInt("status") == 1) {
                        List<String> nicknames = new ArrayList<>();
                        for (GrpupPeopleBean.DataBean bean : JSON.parseObject(s, GrpupPeopleBean.class).getData()) {
                            if (type.equals("1") ? "0".equals(bean.getFamily()) : !"2".equals(bean.getFamily())) {
                                dataBeanList.add(bean);
                                nicknames.add(bean.getNickname());
                            }
                        }
                        mListView.setAdapter(new ArrayAdapter<>(GroupMember2Activity.this, android.R.layout.simple_list_item_1, nicknames));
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

    private void submit(String url, String user_emchat_name) {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("user_emchat_name", user_emchat_name);
        params.put("type", "1");
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post(url, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 1) {
                        if (type.equals("1")) {
                            EventBus.getDefault().post(new MessageEvent("刷新管理员"));
                        } else {
                            EventBus.getDefault().post(new MessageEvent("刷新群信息2"));
                            EventBus.getDefault().post(new MessageEvent("刷新群信息"));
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
