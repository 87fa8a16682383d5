package com.hyphenate.chatuidemo.ui.groupdetails;

import android.os.Bundle;
import android.view.View;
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
 * 指定领取助力的成员
 */
public class RewardPeopleActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    ListView mListView;
    String groupId;
    String reward_user_id;
    List<GrpupPeopleBean.DataBean> dataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_people);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        reward_user_id = getIntent().getStringExtra("reward_user_id");
        tvTitle.setText("指定助力成员");
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getDataFromServer();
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
                    if (object.optInt("status") == 1) {
                        dataBeanList = JSON.parseObject(s, GrpupPeopleBean.class).getData();
                        List<String> nicknames = new ArrayList<>();
                        for (GrpupPeopleBean.DataBean bean : dataBeanList) {
                            nicknames.add(bean.getNickname());
                        }
                        mListView.setAdapter(new ArrayAdapter<>(RewardPeopleActivity.this, android.R.layout.simple_list_item_single_choice, nicknames));
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            if (dataBeanList.get(i).getUser_id().equals(reward_user_id)) {
                                mListView.setItemChecked(i, true);
                            }
                        }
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

    private void save() {
        int position = mListView.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            ToastUtil.showToast("请选择成员");
            return;
        }
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("reward_user_id", dataBeanList.get(position).getUser_id());
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://app.server.example//Api/Group/post_update_group", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 1) {
                        EventBus.getDefault().post(new MessageEvent("刷新群信息"));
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

    @OnClick({R.id.img_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }
}
