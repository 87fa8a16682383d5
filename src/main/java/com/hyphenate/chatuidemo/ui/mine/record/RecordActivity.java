/*
 * Shows a paged record list filtered by year and loaded through RecordPresenter. onCreate sets up
 * the title bar and list, issues the first request and builds three year choices. The year button
 * opens a dialog whose choice, kept in index, becomes the filter for later refresh and load-more
 * requests. The presenter answers through refreshData, which restarts lists when p is 1 and
 * appends otherwise, and through hideLoading, which ends the pull indicators.
 */
package com.hyphenate.chatuidemo.ui.mine.record;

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

public class RecordActivity extends BaseActivity implements RecordContract.View,
    PullLoadMoreRecyclerView.PullLoadMoreListener{

  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_right_blue)
  TextView tvRightBlue;
  @BindView(R.id.layout_no_datas)
  LinearLayout layout_no_datas;
  @BindView(R.id.pullLoadMoreRecyclerView)
  PullLoadMoreRecyclerView mpullLoadMoreRecyclerView;
  Record2Adapter adapter;
  /**
   * Created in a field initializer with this activity as both context and view.
   */
  RecordPresenter mPresenter = new RecordPresenter(this, this);
  /**
   * Four-digit year strings offered in the picker dialog.
   */
  String[] dates = new String[3];
  private AlertDialog.Builder builder;
  private List<RecordBean.DataBean> lists = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record);
    ButterKnife.bind(this);
    tvTitle.setText("转账记录");
    tvRightBlue.setVisibility(View.VISIBLE);
    Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
    // setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
    // size first.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    tvRightBlue.setCompoundDrawables(null, null, drawable, null);

    SimpleDateFormat df = new SimpleDateFormat("yyyy");
    long time = System.currentTimeMillis();
    String date = df.format(time);
    tvRightBlue.setText(date);
    mpullLoadMoreRecyclerView.setPullRefreshEnable(true);
    mpullLoadMoreRecyclerView.setPushRefreshEnable(true);
    mpullLoadMoreRecyclerView.setFooterViewText("拼命加载中");
    mpullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    mpullLoadMoreRecyclerView.setLinearLayout();
    adapter = new Record2Adapter(this);
    mpullLoadMoreRecyclerView.setAdapter(adapter);
    // p is already 1 from its initializer. The empty year sends no years parameter, even though
    // the title shows the current year.
    mPresenter.getMineData(p , "");

    // current year, then the two years before it
    dates[0] = date;
    Calendar curr = Calendar.getInstance();
    curr.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 1);
    dates[1] = df.format(curr.getTime());
    Calendar curr2 = Calendar.getInstance();
    // curr already holds last year, so one less gives the year before. For current year Y, dates
    // are Y, Y-1, Y-2.
    curr2.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 1);
    dates[2] = df.format(curr2.getTime());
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
  public void refreshData(RecordBean beans) {
    // A first-page result replaces the list; other pages append.
    if(p == 1){
      lists.clear();
    }
    if(beans.getData() != null){
      lists.addAll(beans.getData());
      // The no-data view appears when the data array is missing or the combined list is still
      // empty. A missing array also leaves the adapter unchanged.
      if(lists.size() == 0){
        layout_no_datas.setVisibility(View.VISIBLE);
        mpullLoadMoreRecyclerView.setVisibility(View.GONE);

      }else {
        layout_no_datas.setVisibility(View.GONE);
        mpullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
      }
      adapter.addAllData(lists);
    }else {
      layout_no_datas.setVisibility(View.VISIBLE);
      mpullLoadMoreRecyclerView.setVisibility(View.GONE);

    }

  }
  /**
   * The picker choice used by refresh and load-more. It starts at 0, so before any pick they
   * filter by the current year.
   */
  int index;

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
              index = which;
            // Resetting p makes refreshData clear the previous year's rows.
            p= 1;
            mPresenter.getMineData(p , dates[which]);
            tvRightBlue.setText(dates[which]);
          }
        }).show();
        break;
      default:
        break;
    }
  }
  int p = 1;

  @Override
  public void onRefresh() {
      p = 1;
      mPresenter.getMineData(p ,dates[index] );
  }

  @Override
  public void onLoadMore() {
      p++;
      mPresenter.getMineData(p ,dates[index] );
  }
}
