/*
 * Lists VIP groups page by page in a pull-to-refresh list. The page number p is shared state: a
 * pull down resets it to 1, and each load-more raises it by one. GroupPresenter fetches that page
 * and calls refreshData and hideLoading back. Rows are kept in lists, which is cleared only when
 * page 1 arrives, so later pages add to what is already shown.
 */
package com.hyphenate.chatuidemo.ui.found.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.found.redgroup.RedGroupAdapter;
import com.hyphenate.chatuidemo.ui.found.redgroup.RedGroupBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

//VIP群
public class GroupActivity extends BaseActivity
        implements GroupContract.View, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;

    /**
     * Created during field setup, before onCreate runs, with this activity as both context and
     * view.
     */
    GroupPresenter mPresenter = new GroupPresenter(this, this);
    RedGroupAdapter adapter;
    int p = 1;
    List<RedGroupBean.DataBean> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);
        tvTitle.setText("VIP群");
        mpullLoadMoreRecyclerView.setPullRefreshEnable(true);
        // The spinner shows from the start because the first page is requested at the end of
        // onCreate; hideLoading stops it.
        mpullLoadMoreRecyclerView.setRefreshing(true);
        mpullLoadMoreRecyclerView.setPushRefreshEnable(true);
        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mpullLoadMoreRecyclerView.setLinearLayout();
        adapter = new RedGroupAdapter(this);
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        mPresenter.getMineData(p);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void refreshData(GroupBean bean) {
        if (p == 1) {
            lists.clear();
        }
        lists.addAll(bean.getData());
        // The whole accumulated list is handed over each time with type "1", so the adapter shows
        // no minimum-balance text for these rows.
        adapter.addAllData(lists, "1");
    }

    @Override
    public void onRefresh() {
        p = 1;
        mPresenter.getMineData(p);
    }

    @Override
    public void onLoadMore() {
        p++;
        mPresenter.getMineData(p);
    }
}
