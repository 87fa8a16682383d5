/*
 * Lists plain or red-packet groups page by page in a pull-to-refresh, load-more list. The
 * launching intent's "type" extra sets the title and the server type: "red" maps to "2" and
 * anything else to "1". The page counter p and the growing list are shared state. Pull refresh
 * resets p to 1 and load more increments it, and each request goes through RedGroupPresenter. The
 * presenter calls back hideLoading, then refreshData on success or onNetError on a network
 * failure. The search icon opens AddContactActivity.
 */
package com.hyphenate.chatuidemo.ui.found.redgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

//普通群和有红包群
public class RedGroupActivity extends BaseActivity
        implements RedGroupContract.View, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    /**
     * Built as a field initializer with this activity as both context and view; the presenter only
     * stores them until the first request.
     */
    RedGroupPresenter mPresenter = new RedGroupPresenter(this, this);
    RedGroupAdapter adapter;
    /**
     * Set to "1" or "2" in onCreate and sent with every page request and to the adapter.
     */
    private String type = "";
    /**
     * Number of the page most recently requested, starting at 1.
     */
    int p = 1;
    /**
     * Holds the rows from every loaded page, and the whole list is passed to the adapter each
     * time.
     */
    List<RedGroupBean.DataBean> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_group);
        ButterKnife.bind(this);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.home_search);

        // The launching intent must carry a type extra, because equals is called on its value
        // directly.
        if (getIntent().getStringExtra("type").equals("red")) {
            type="2";
            tvTitle.setText("有红包群");
        } else {
            tvTitle.setText("普通群");
            type="1";
        }
        mpullLoadMoreRecyclerView.setPullRefreshEnable(true);
        // Shows the refresh indicator for the first load; hideLoading ends it when the presenter
        // responds.
        mpullLoadMoreRecyclerView.setRefreshing(true);
        mpullLoadMoreRecyclerView.setPushRefreshEnable(true);
        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mpullLoadMoreRecyclerView.setLinearLayout();
        adapter = new RedGroupAdapter(this);
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        // Requests the first page right after the list and adapter are ready, so the response has
        // somewhere to go.
        mPresenter.getMineData(p, type);
    }

    @OnClick({R.id.img_back,R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_right:
                Intent mIntent = new Intent(RedGroupActivity.this, AddContactActivity.class);
                // The search screen is opened with type "red" whichever list is showing.
                mIntent.putExtra("type", "red");
                startActivity(mIntent);
                break;
        }
    }
    @Override
    public void onNetError() {
        // Example: load more moves p from 2 to 3; on a network failure p goes back to 2, so the
        // next load more asks for page 3 again. p never drops below 1.
        if (p > 1) {
            p--;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends whichever indicator is active, pull refresh or load more.
        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }


    @Override
    public void refreshData(RedGroupBean beans) {
        // Page 1 replaces the list and later pages append to it. Example: 10 rows on page 1, then
        // 10 on page 2, gives 20 rows.
        if (p == 1) {
            lists.clear();
        }
        lists.addAll(beans.getData());
        // The adapter gets the full accumulated list together with the group type.
        adapter.addAllData(lists,type);
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page, which makes refreshData clear the old rows.
        p = 1;
        mPresenter.getMineData(p, type);
    }

    @Override
    public void onLoadMore() {
        // p is incremented before the request and is rolled back only through onNetError.
        p++;
        mPresenter.getMineData(p, type);
    }
}
