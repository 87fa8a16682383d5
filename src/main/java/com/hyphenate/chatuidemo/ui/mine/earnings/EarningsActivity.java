/*
 * Shows a paged list of earnings records for a chosen year, with pull-to-refresh and load-more
 * sending requests through EarningsPresenter, which calls back into hideLoading and refreshData.
 * The page counter p and the selected year index are shared by the year dialog, refresh and
 * load-more paths. Each path resets or advances p, then requests a year. refreshData collects
 * pages in lists and switches between the list and the empty-state layout.
 */
package com.hyphenate.chatuidemo.ui.mine.earnings;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EarningsActivity extends BaseActivity implements EarningsContract.View, PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_blue)
    TextView tvRightBlue;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
    @BindView(R.id.layout_no_datas)
    LinearLayout layout_no_datas;
    EarningsAdapter adapter;
    /**
     * Built with this activity as both the Context and the View, so the presenter's callbacks come
     * straight back here.
     */
    EarningsPresenter mPresenter = new EarningsPresenter(this, this);
    private List<EarningsBean.DataBean> lists = new ArrayList<>();
    /**
     * Page sent to the server; refreshData clears the collected rows only when it is 1.
     */
    int p = 1;
    String[] dates = new String[3];
    /**
     * Position in dates of the year now shown; it starts at 0, the current year, and is what
     * refresh and load-more query.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        ButterKnife.bind(this);
        tvTitle.setText("收益记录");
        tvRightBlue.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRightBlue.setCompoundDrawables(null, null, drawable, null);
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        long time = System.currentTimeMillis();
        String date = df.format(time);
        tvRightBlue.setText(date);

        mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
        mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        mpullLoadMoreRecyclerView.setLinearLayout();
        adapter = new EarningsAdapter(this);
        mpullLoadMoreRecyclerView.setAdapter(adapter);
        // The first load passes an empty year, so the presenter sends no years parameter; later
        // refreshes send dates[index] explicitly.
        mPresenter.getMineData(p, "");
        dates[0] = date;
        Calendar curr = Calendar.getInstance();
        curr.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 1);
        dates[1] = df.format(curr.getTime());
        Calendar curr2 = Calendar.getInstance();
        // curr has already been moved back one year, so curr2 lands two years back: with current
        // year Y, dates holds Y, Y-1, Y-2.
        curr2.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 1);
        dates[2] = df.format(curr2.getTime());
    }

    @OnClick({R.id.img_back, R.id.tv_right_blue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right_blue:
                new AlertDialog.Builder(this).setItems(dates, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a year restarts at page 1, so refreshData drops the old year's
                        // rows before adding the new ones.
                        p = 1;
                        index = which;
                        mPresenter.getMineData(p, dates[which]);
                        tvRightBlue.setText(dates[which]);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void hideLoading() {
        mpullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void refreshData(EarningsBean beans) {
        if (p == 1) {
            lists.clear();
        }
        if (beans.getData() != null) {
            lists.addAll(beans.getData());
            if (lists.size() == 0) {
                layout_no_datas.setVisibility(View.VISIBLE);
                mpullLoadMoreRecyclerView.setVisibility(View.GONE);
            } else {
                layout_no_datas.setVisibility(View.GONE);
                mpullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter is handed the whole collected list, not only the page just loaded.
            adapter.addAllData(lists);
        } else if (lists.size() == 0) {
            layout_no_datas.setVisibility(View.VISIBLE);
            mpullLoadMoreRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onRefresh() {
        p = 1;
        mPresenter.getMineData(p, dates[index]);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent, and the year stays the one last picked.
        p++;
        mPresenter.getMineData(p, dates[index]);

    }

    @Override
    public void showLoading() {

    }
}
