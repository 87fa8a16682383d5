/*
 * Picks a group and returns it to the caller as a card made of the group's name, logo URL and id.
 * Groups load one page at a time from the `searchGroup` endpoint into `lists`. Pull-to-refresh
 * resets the page counter `p`, and load-more increments it. The search box filters the adapter's
 * items as the user types. Tapping an item in the list, or choosing a group in GroupsActivity
 * (request 20), leads to `sendCard`, which sets the result and finishes.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.SendCardAdapter;
import com.hyphenate.chatuidemo.bean.AddFriendsBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCardActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.et_seach)
    EditText etSeach;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    SendCardAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.layout_no_datas)
    LinearLayout layout_no_datas;

    /**
     * Holds every page loaded so far; it is cleared only when page 1 is fetched again.
     */
    List<AddFriendsBean.DataBean> lists = new ArrayList<>();
    /**
     * The page number sent as "p". It starts at 1, `onRefresh` sets it back to 1 and `onLoadMore`
     * raises it by one before each request.
     */
    private int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card);
        ButterKnife.bind(this);
        adapter = new SendCardAdapter(this);
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        // The first load shows `progressDialog` instead of the pull spinner, so refreshing starts
        // off.
        pullLoadMoreRecyclerView.setRefreshing(false);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setAdapter(adapter);
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text of the box is passed to the adapter's Filter on every
                // change, so deleting characters widens the match again.
                adapter.getFilter().filter(etSeach.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first request runs with p = 1, so `parseData` clears the list before it adds
        // anything.
        getDataFromServer();
    }

    /**
     * 获取数据从服务器
     */
    public void getDataFromServer() {
        // The dialog is shown for each request, including refresh and load-more, and is dismissed
        // in both callbacks.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", p);
        httpParams.put("type", "2");
        OkGoRequest.post("http://api.example/Group/group/searchGroup", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The list's completion is signalled on both success and error, so its pull or
                // load indicator never stays stuck.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    // `optInt` returns 0 when "status" is missing, so a reply without it takes the
                    // failure branch and toasts "info", which `optString` turns into an empty
                    // string if it is absent.
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        parseData(s);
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
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData(String s) {
        // The whole response body is mapped onto AddFriendsBean, and `getData()` supplies this
        // page's groups.
        AddFriendsBean bean = JSON.parseObject(s, AddFriendsBean.class);

        // Page 1 replaces the list, and later pages append to it. For example, after pages 1 to 3
        // a refresh clears the list and then holds only the new page 1.
        if (p == 1) {
            lists.clear();
        }
        lists.addAll(bean.getData());
        // The empty view appears only when no page has produced any groups at all.
        if (lists.size() == 0) {
            layout_no_datas.setVisibility(View.VISIBLE);
            pullLoadMoreRecyclerView.setVisibility(View.GONE);
        } else {
            layout_no_datas.setVisibility(View.GONE);
            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);

        }
        // The adapter receives the full accumulated list each time, not just the page that just
        // arrived.
        adapter.addData(lists);

        //发送
        adapter.setOnConsentClickListener(new SendCardAdapter.OnConsentClickListener() {
            @Override
            public void onConsentClick(int position) {
                AddFriendsBean.DataBean bean = adapter.getItem(position);
                // Concatenating with an empty string turns a null logo into the text "null", so
                // `startsWith` cannot throw. Any value that does not begin with "http" gets the
                // server base prefixed, for example "a.png" becomes the base followed by "a.png".
                String logo = "" + bean.getGroup_logo();
                sendCard(bean.getGroup_name(), logo.startsWith("http") ? logo : "http://server.example/" + logo, bean.getGroup_emchat_id());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 matches the launch from tv_add. Only result code 30 is handled, and any
        // other outcome leaves this screen open.
        if (requestCode == 20 && resultCode == 30) {
            String groupId = data.getStringExtra("GroupId");

            // The name comes from the chat SDK's local group list, looked up by the returned id,
            // and no logo is passed.
            sendCard(EMClient.getInstance().groupManager().getGroup(groupId).getGroupName(), "", groupId);
        }

    }

    /**
     * 返回名片: 群名称、群头像、群id
     */
    private void sendCard(String name, String headuri, String id) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("headuri", headuri);
        intent.putExtra("id", id);
        // The caller receives RESULT_OK with the "name", "headuri" and "id" extras, and this
        // screen closes right away.
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.img_back, R.id.tv_add,R.id.tv_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, GroupsActivity.class);
                // The "type" extra "SendCard" is passed to GroupsActivity, whose result comes back
                // under request code 20.
                intent.putExtra("type","SendCard");
                startActivityForResult(intent, 20);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1, which makes `parseData` replace the list.
        p = 1;
        getDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so this call asks for the next page after the
        // one last requested.
        p++;
        getDataFromServer();
    }
}
