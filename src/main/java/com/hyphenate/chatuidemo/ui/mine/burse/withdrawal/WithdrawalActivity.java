/*
 * Drives the withdrawal screen. It shows the available balance passed in the starting intent,
 * loads payout accounts through WithdrawalPresenter, and lets the user enter an amount, pick an
 * account and submit. On every edit, the amount field is compared with the balance to switch the
 * label. On submit, the amount is checked for emptiness, zero, a chosen account and the balance. A
 * valid submit asks for the payment password in a dialog before calling bill_cash, or sends the
 * user to set a password first. A withdrawal the presenter reports as successful closes the
 * screen.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.withdrawal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.WebActivity;
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardBean;
import com.hyphenate.chatuidemo.ui.mine.bankcard.addcard.AddCardActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.utils.CashierInputFilter;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;

import java.util.List;

public class WithdrawalActivity extends BaseActivity implements WithdrawalContract.View {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_yue)
    TextView tv_yue;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_pwd)
    TextView tv_pwd;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.layout_choose)
    LinearLayout layout_choose;

    WithdrawalPresenter mPresenter;
    /**
     * This is the available balance as text from the "money" intent extra. Both the live check and
     * the submit check parse it as a double.
     */
    private String money;
    /**
     * This is the id of the account the withdrawal goes to. It is empty until refreshData or
     * onActivityResult sets it, and submit stops while it is empty.
     */
    String chooseId;
    List<BankCardBean.DataBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        ivRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.navbar_problem);
        // The activity is both the context and the view for the presenter, so the presenter's
        // callbacks arrive in showLoading, hideLoading, refreshData and succeed here.
        mPresenter = new WithdrawalPresenter(this, this);
        tvTitle.setText("提现");
        mPresenter.getMineData();
        // money has to be set before the text watcher below can run, since onTextChanged parses
        // it.
        money = getIntent().getStringExtra("money");
        tv_money.setText("¥" + money);
        mPresenter.getMineData();
        etPrice.setFilters(new InputFilter[]{new CashierInputFilter()});
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing dots before the length test skips input that is empty or only dots. For
                // example, "." becomes "" and is ignored, while "12.5" becomes "125" and is
                // checked.
                if (etPrice.getText().toString().trim().replace(".", "").length() != 0 && money.length() != 0) {
                    double p = Double.parseDouble(etPrice.getText().toString().trim());
                    double m = Double.parseDouble(money);
                    // With money "100", input 150 turns the label into a red over-limit warning
                    // and hides the balance. Input 80 restores the normal label, its colour and
                    // the balance.
                    if (p > m) {
                        tv_yue.setText("大于可提现金额");
                        tv_money.setVisibility(View.GONE);
                        tv_yue.setTextColor(ContextCompat.getColor(WithdrawalActivity.this, R.color.holo_red_light));

                    } else {
                        tv_yue.setText("当前零钱余额");
                        tv_money.setVisibility(View.VISIBLE);
                        tv_yue.setTextColor(ContextCompat.getColor(WithdrawalActivity.this, R.color.tx98));

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.img_back, R.id.iv_right, R.id.submit, R.id.tv_pwd, R.id.layout_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_right:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("title", "提现说明");
                intent2.putExtra("url", "http://api.example/Home/index/presentation");
                startActivity(intent2);
                break;
            case R.id.layout_choose:
                Intent intent = new Intent(this, ChooseActivity.class);
                // ChooseActivity starts with request code 200. onActivityResult tests only the
                // result code, 100, and not this request code.
                startActivityForResult(intent, 200);
                break;

            case R.id.tv_pwd:
                // tv_pwd is visible only when no account was loaded, so this opens the screen for
                // adding one.
                Intent intent1 = new Intent(this, AddCardActivity.class);
                startActivity(intent1);
                break;
            case R.id.submit:
                String price = etPrice.getText().toString().trim();
                // This is the same dot-removing test as the watcher. Empty input or a lone dot
                // stops here, before parseDouble runs.
                if (TextUtils.isEmpty(price.replace(".", ""))) {
                    ToastUtil.showToast("请输入提现金额");
                    return;
                }
                // Amounts such as "0" or "0.00" parse to exactly zero and are rejected.
                if (Double.parseDouble(price) == 0) {
                    ToastUtil.showToast("提现金额不能为0");
                    return;
                }
                if (TextUtils.isEmpty(chooseId)) {
                    ToastUtil.showToast("提现账户不能为空");
                    return;
                }
                // The amount is checked against the balance again at submit time, because the
                // watcher only changes labels and never disables the button.
                double p = Double.parseDouble(etPrice.getText().toString().trim());
                double m = Double.parseDouble(money);
                if (p > m) {
                    ToastUtil.showToast("大于可提现金额");
                    return;
                }
                // A stored User_pay_pwd of 1 is the condition for showing the password dialog. Any
                // other value shows a toast and opens PayPwdActivity instead.
                if (PreferenceUtils.getInt("User_pay_pwd") == 1) {
                    final View view2 = View.inflate(this, R.layout.layout_lialog_one, null);
                    final EditText mEditText = view2.findViewById(R.id.mEditText);
                    new android.support.v7.app.AlertDialog.Builder(this)
                            .setTitle("输入支付密码")
                            .setView(view2)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String paypwd = mEditText.getText().toString();
                                    // An empty password only shows a toast. The positive button
                                    // still closes the dialog, so the user has to press submit
                                    // again.
                                    if (!TextUtils.isEmpty(paypwd)) {
                                        mPresenter.bill_cash(etPrice.getText().toString().trim(), chooseId, paypwd);
                                    } else {
                                        ToastUtil.showToast("请输入支付密码");
                                    }

                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    ToastUtil.showToast("支付密码未设置");
                    startActivity(new Intent(this, PayPwdActivity.class));
                }
                break;
        }
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {
        // progressDialog comes from BaseActivity. The presenter calls this before each request and
        // hideLoading in each callback.
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void refreshData(List<BankCardBean.DataBean> mineBeans) {
        lists = mineBeans;
        // A null or empty list shows tv_pwd, the add-account prompt, and hides the account row.
        if (lists == null || lists.size() == 0) {
            tv_pwd.setVisibility(View.VISIBLE);
            layout_choose.setVisibility(View.GONE);
        } else {
            tv_pwd.setVisibility(View.GONE);
            layout_choose.setVisibility(View.VISIBLE);
            // Otherwise the first account becomes the default selection, and chooseId is taken
            // from it.
            tvTitle1.setText(lists.get(0).getName());
            tvCost.setText(lists.get(0).getAccount());
            chooseId = lists.get(0).getId();
            // account_type "1" gets the Alipay icon. Every other value gets the WeChat icon.
            if (lists.get(0).getAccount_type().equals("1")) {
                //支付宝
                iv_1.setImageResource(R.drawable.me_setting_safe_ico_alipay);
            } else {
                iv_1.setImageResource(R.drawable.me_setting_safe_ico_wechat);
            }
        }
    }

    @Override
    public void succeed() {
        // The presenter calls this only when the withdrawal reply has status 1. The reply's info
        // toast is shown right after.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 updates the selection. Any other result, such as backing out of
        // ChooseActivity, leaves the shown account and chooseId unchanged.
        if (resultCode == 100) {
            tvTitle1.setText(data.getStringExtra("name"));
            tvCost.setText(data.getStringExtra("account"));
            chooseId = data.getStringExtra("id");
            if (data.getStringExtra("account_type").equals("1")) {
                //支付宝
                iv_1.setImageResource(R.drawable.me_setting_safe_ico_alipay);
            } else {
                iv_1.setImageResource(R.drawable.me_setting_safe_ico_wechat);
            }
        }
    }
}
