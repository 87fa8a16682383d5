/*
 * Lists the user's balance-change records page by page in a pull-to-refresh recycler. The refresh
 * listener, the load-more listener and getDataFromServer all share the page counter p. Refresh
 * resets p to 1, load-more increments it before the request, and a failed request steps it back.
 * Each successful page is appended to one list, which is cleared only when page 1 arrives, and the
 * whole list goes to the adapter each time.
 */
package com.hyphenate.chatuidemo.ui.mine.burse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.adapter.ChangeAdapter;
import com.hyphenate.chatuidemo.bean.ChangeBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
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

/**
 * 零钱明细
 */
public class ChangeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_no_datas)
    LinearLayout layoutNoDatas;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    ChangeAdapter adapter;

    /**
     * Holds every page loaded so far; this same list is handed to the adapter after each
     * successful response.
     */
    List<ChangeBean.DataBean> lists = new ArrayList<>();

    /**
     * One-based page number sent as the p parameter; onRefresh, onLoadMore and the error path keep
     * it in step with the last page requested.
     */
    int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);

        ButterKnife.bind(this);
        tvTitle.setText("零钱明细");

        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler clear the list before adding rows.
                p = 1;
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. If the request fails, onError undoes it: with p
                // at 3 a failure sets it back to 2, so the next load-more asks for page 3 again.
                p++;
                getDataFromServer();
            }
        });
        pullLoadMoreRecyclerView.setLinearLayout();
        adapter = new ChangeAdapter(this);
        pullLoadMoreRecyclerView.setAdapter(adapter);
        // Initial load of page 1.
        getDataFromServer();

    }

    private void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("p", p);
        httpParams.put("token", PreferenceUtils.getString("token"));
        // progressDialog comes from BaseActivity and is dismissed on both success and error.
        progressDialog.show();
        OkGoRequest.post("http://api.example//Api/UserApi/getAccountDetails", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                // Ends the pull or load-more spinner before parsing, so it stops even when the
                // body is not JSON.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // Page 1 replaces the list and later pages append to it; a refresh after
                        // three loaded pages clears all of them before adding page 1's records.
                        if (p == 1) {
                            lists.clear();
                        }
                        ChangeBean beans = JSON.parseObject(s, ChangeBean.class);
                        lists.addAll(beans.getData());
                        // The empty view is chosen from the accumulated list, so an empty later
                        // page keeps the list visible as long as earlier pages had rows.
                        if (lists.size() == 0) {
                            layoutNoDatas.setVisibility(View.VISIBLE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                        } else {
                            layoutNoDatas.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // Passes the whole accumulated list, not just the new page.
                        adapter.addAllData(lists);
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
                // Only pages after the first are rolled back; a failed page 1 leaves p at 1.
                if (p > 1) {
                    p--;
                }
                ToastUtil.showToast("网络错误");
            }
        });

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
