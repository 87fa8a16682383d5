/*
 * Lists the user's payout accounts. onCreate binds the views and attaches a BankCardAdapter that
 * is also given the empty-state layout. Each onResume asks the presenter for the accounts, and
 * refreshData hands the result to the adapter and toggles the empty view. The add button opens
 * AddCardActivity; because loading sits in onResume, the list is requested again after returning
 * from it.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.mine.bankcard.addcard.AddCardActivity;

import java.util.List;

/**
 * 我的账户
 */
public class BankCardActivity extends BaseActivity implements BankCardContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.layout_no_datas)
    LinearLayout layoutNoDatas;

    /**
     * Built during object construction, before onCreate runs, so the presenter receives this
     * activity before its views are bound.
     */
    BankCardPresenter mPresenter = new BankCardPresenter(this, this);
    BankCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        // Binding must come before any use of tvTitle, mListView or layoutNoDatas, which stay null
        // until then.
        ButterKnife.bind(this);
        tvTitle.setText("我的账户");
        adapter = new BankCardAdapter(this, layoutNoDatas);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start, so each visit
        // triggers a new request.
        mPresenter.getMineData();
    }

    @OnClick({R.id.img_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add:
                startActivity(new Intent(this, AddCardActivity.class));
                break;
        }
    }

    @Override
    public void refreshData(List<BankCardBean.DataBean> dataBeans) {
        adapter.addData(dataBeans);
        // A null or empty list shows the empty-state layout; a list of three accounts hides it.
        layoutNoDatas.setVisibility(dataBeans == null || dataBeans.size() == 0 ? View.VISIBLE : View.GONE);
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
