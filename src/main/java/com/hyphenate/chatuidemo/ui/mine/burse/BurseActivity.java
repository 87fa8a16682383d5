/*
 * Wallet screen that shows the balance and opens the recharge, withdrawal, payment-password,
 * account-list, ChangeActivity and RedBagActivity screens. Each onResume asks BursePresenter for
 * the balance, so the figure refreshes whenever the user returns from one of those screens.
 * Recharge and withdrawal depend on the user_account preference. Only the value "1" opens them;
 * otherwise a dialog offers to open AddCardActivity first.
 */
package com.hyphenate.chatuidemo.ui.mine.burse;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardActivity;
import com.hyphenate.chatuidemo.ui.mine.bankcard.addcard.AddCardActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.recharge.RechargeActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.withdrawal.WithdrawalActivity;
import com.hyphenate.chatuidemo.ui.mine.readbag.RedBagActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;

public class BurseActivity extends BaseActivity implements BurseContract.View {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_withdrawal)
    LinearLayout llWithdrawal;

    /**
     * Built during field initialisation with this as both Context and view; it uses them only when
     * getMineData runs, which happens after onCreate.
     */
    BursePresenter mPresenter = new BursePresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burse);
        ButterKnife.bind(this);
        tvTitle.setText("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume instead of onCreate means the balance reloads after returning from
        // recharge, withdrawal or any other screen opened here.
        mPresenter.getMineData();
    }

    @OnClick({R.id.img_back, R.id.ll_recharge, R.id.ll_withdrawal, R.id.tv_account, R.id.tv_change,
            R.id.tv_pwd, R.id.tv_redbag})
    public void onViewClicked(View view) {
        // Read fresh on each click, so when deleting the last account writes "0", the change takes
        // effect on the next tap.
        String user_account = PreferenceUtils.getString("user_account"); //0表示没有，1表示有
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_recharge:
                // Only the exact string "1" counts as having an account; "0" or any other value
                // leads to the dialog.
                if (user_account.equals("1")) {
                    startActivity(new Intent(this, RechargeActivity.class));
                } else {
                    new AlertDialog.Builder(this).setTitle("充值").setMessage("充值需要先添加个人支付账户 要现在添加吗？")
                            .setPositiveButton("去添加", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the add-account screen for a result with request code
                                    // 20; when the user comes back, onResume reloads the balance.
                                    startActivityForResult(new Intent(BurseActivity.this, AddCardActivity.class), 20);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.ll_withdrawal:
                if (user_account.equals("1")) {
                    Intent intent = new Intent(this, WithdrawalActivity.class);
                    // Passes the balance text currently on screen, which is what refreshData last
                    // set, or the layout's initial text if no reply has arrived yet.
                    intent.putExtra("money", tvCount.getText().toString());
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(this).setTitle("提现").setMessage("提现需要先添加个人支付账户 要现在添加吗？")
                            .setPositiveButton("去添加", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivityForResult(new Intent(BurseActivity.this, AddCardActivity.class), 20);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.tv_pwd:
                startActivity(new Intent(this, PayPwdActivity.class));
                break;
            case R.id.tv_account:
                startActivity(new Intent(this, BankCardActivity.class));
                break;
            case R.id.tv_change:
                startActivity(new Intent(this, ChangeActivity.class));
                break;
            case R.id.tv_redbag:
                startActivity(new Intent(this, RedBagActivity.class));
                break;
        }
    }

    /**
     * These three BaseView callbacks do nothing here; the presenter's toasts are the only feedback
     * for errors.
     */
    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void refreshData(String data) {
        // Shows the balance string as the server sent it, with no number formatting.
        tvCount.setText(data);
    }
}
