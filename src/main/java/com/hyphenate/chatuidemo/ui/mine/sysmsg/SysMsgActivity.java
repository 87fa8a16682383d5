/*
 * Shows system messages as soon as the screen opens, because onCreate starts the request. The
 * answer is parsed twice: once with org.json, to read status and info, and once with fastjson into
 * SysMsgBean for the typed rows. Each message becomes one three-line text row in a plain
 * ArrayAdapter, and a list with no rows reveals the no-data layout.
 */
package com.hyphenate.chatuidemo.ui.mine.sysmsg;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SysMsgActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.layout_no_datas)
    LinearLayout layoutNoDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        ButterKnife.bind(this);
        tvTitle.setText("系统消息");
        getDataFromServer();
    }

    private void getDataFromServer() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        // The p parameter is sent as 1 on every request from this screen.
        params.put("p", 1);
        OkGoRequest.post("http://api.example//Api/UserApi/sysMsg", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optInt("status") == 1) {
                        List<String> rows = new ArrayList<>();
                        // The same body s is parsed again into SysMsgBean to get typed DataBean
                        // items; the org.json object above only chooses the branch.
                        for (SysMsgBean.DataBean bean : JSON.parseObject(s, SysMsgBean.class).getData()) {
                            // Title, content and add time are joined on newlines, so title A,
                            // content B and time T give "A\nB\nT", which simple_list_item_1 shows
                            // on three lines. A null field appears as the text "null".
                            rows.add(bean.getTitle() + "\n" + bean.getContent() + "\n" + bean.getAdd_time());
                        }
                        // Zero rows shows the empty view and any rows hide it. The adapter is set
                        // in both cases, so an empty list also replaces any earlier rows.
                        layoutNoDatas.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
                        mListView.setAdapter(new ArrayAdapter<>(SysMsgActivity.this, android.R.layout.simple_list_item_1, rows));
                    } else {
                        // A status other than 1 leaves the list and the empty view as they were
                        // and only shows the server's info text.
                        ToastUtil.showToast(json.optString("info"));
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

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
