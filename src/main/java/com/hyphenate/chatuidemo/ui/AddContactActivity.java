/*
 * Searches groups by keyword and opens one. A search click posts the trimmed text to the backend
 * group search and shows the loading dialog until the answer arrives. The returned groups go into
 * a SendCardAdapter. Tapping a group's row or button starts AddGroupActivity with that group's
 * type and chat id.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.SendCardAdapter;
import com.hyphenate.chatuidemo.bean.AddFriendsBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索群
 */
public class AddContactActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    SendCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ButterKnife.bind(this);
        tvTitle.setText("搜索群");
        adapter = new SendCardAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnConsentClickListener(new SendCardAdapter.OnConsentClickListener() {
            @Override
            public void onConsentClick(int position) {
                // The position is in the adapter's shown list, so the bean comes from getItem.
                // This activity does not call the adapter's filter, so that order matches the
                // search result.
                AddFriendsBean.DataBean bean = adapter.getItem(position);
                Intent intent = new Intent(AddContactActivity.this, AddGroupActivity.class);
                intent.putExtra("type", bean.getGroup_type());
                intent.putExtra("id", bean.getGroup_emchat_id());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_search:
                // An empty field still sends a search, with an empty keyword.
                search(etSearch.getText().toString().trim());
                break;
        }
    }

    private void search(String keyword) {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // Only the first result page is requested, and p and type are fixed.
        httpParams.put("p", 1);
        httpParams.put("type", "2");
        httpParams.put("keyword", keyword);
        OkGoRequest.post("http://api.example/Group/group/searchGroup", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Dismissed before parsing so the dialog closes whatever the answer holds. A body
                // that is not JSON is only printed.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    // Status 1 loads the returned groups and shows a toast when there are none.
                    // Any other status shows the server's info text.
                    if (status == 1) {
                        AddFriendsBean bean = JSON.parseObject(s, AddFriendsBean.class);
                        // addData replaces earlier results rather than appending, so a new search
                        // clears the old ones.
                        adapter.addData(bean.getData());
                        if (bean.getData().size() == 0) {
                            ToastUtil.showToast("暂无数据");
                        }
                    } else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure also closes the dialog and shows a generic error toast, and
                // the list keeps its previous results.
                super.onError(call, response, e);
                progressDialog.dismiss();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
