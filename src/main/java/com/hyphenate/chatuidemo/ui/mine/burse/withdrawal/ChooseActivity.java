/*
 * Lets the user pick one payout account and returns it to the caller. onCreate binds the views,
 * attaches a BankCardAdapter with the empty-state layout, and requests the accounts once.
 * refreshData feeds the result to the adapter. Tapping a row puts that account's name, account, id
 * and account_type into an Intent, sets result code 100 and finishes. Back finishes without
 * setting a result.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardAdapter;
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardBean;

import java.util.List;

/**
 * 选择提现账户
 */
public class ChooseActivity extends BaseActivity implements ChooseContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.layout_no_datas)
    LinearLayout layoutNoDatas;

    ChoosePresenter mPresenter = new ChoosePresenter(this, this);
    BankCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        ButterKnife.bind(this);
        tvTitle.setText("选择账户");
        adapter = new BankCardAdapter(this, layoutNoDatas);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the same list the adapter shows, so the cast yields
                // the account on the tapped row.
                BankCardBean.DataBean bean = (BankCardBean.DataBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("name", bean.getName());
                intent.putExtra("account", bean.getAccount());
                intent.putExtra("id", bean.getId());
                intent.putExtra("account_type", bean.getAccount_type());
                // The code is 100, not RESULT_OK, so callers must test for 100; leaving by back
                // gives the default RESULT_CANCELED and no extras.
                setResult(100, intent);
                finish();
            }
        });
        // Loaded once in onCreate, unlike BankCardActivity, so the list is not reloaded when the
        // screen returns to the front.
        mPresenter.getMineData();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void refreshData(List<BankCardBean.DataBean> mineBeans) {
        adapter.addData(mineBeans);
        // A null or empty result shows the empty-state layout instead of rows.
        layoutNoDatas.setVisibility(mineBeans == null || mineBeans.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void onNetError() {

    }
}
