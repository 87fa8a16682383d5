/*
 * Transfers money to the chat contact named by the "toChatUsername" intent extra. onCreate closes
 * the screen when that extra is empty. Otherwise it binds the views, asks MoneyPresenter for the
 * recipient's profile and limits the amount field with CashierInputFilter. The send button checks
 * the amount and the stored pay-password flag, asks for the password in a dialog, and passes
 * recipient, amount and password to the presenter. The presenter answers through the view
 * callbacks: refreshData fills the header, and Succeed returns the server's number to the caller
 * as a "price" extra with RESULT_OK.
 */
package com.hyphenate.chatuidemo.ui.money;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.UserInfoBean;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.utils.CashierInputFilter;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;

/**
 * 转账
 */
public class MoneyActivity extends BaseActivity implements MoneyContract.View {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_users)
    LinearLayout llUsers;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    /**
     * Recipient id from the intent; it is sent to the server as user_emchat_name for both the
     * profile lookup and the transfer.
     */
    String toChatUsername;
    /**
     * Recipient profile, filled by refreshData once the lookup succeeds.
     */
    UserInfoBean.DataBean data;
    String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        // Returning before setContentView means no views are bound and no request is sent.
        if (TextUtils.isEmpty(toChatUsername)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_money);
        ButterKnife.bind(this);
        tvTitle.setText("转账");
        mPresenter.getMineData(toChatUsername);
        InputFilter[] filters = {new CashierInputFilter()};
        etPrice.setFilters(filters);
        tvCost.setText("转账手续费"+ PreferenceUtils.getString("transfer_charge"));
    }

    /**
     * Built as a field initializer, so it exists before onCreate calls getMineData; this activity
     * serves as both its Context and its view.
     */
    MoneyPresenter mPresenter = new MoneyPresenter(this, this);

    @OnClick({R.id.btn_1, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                // The trimmed text is only checked for emptiness here; the dialog reads the field
                // again when the password is confirmed.
                price = etPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.showToast("请输入金额");
                    return;
                }
                // Only a stored value of 1 opens the password dialog; any other value sends the
                // user to PayPwdActivity to set a password.
                if (PreferenceUtils.getInt("User_pay_pwd") == 1) {
                    View view1 = View.inflate(MoneyActivity.this, R.layout.layout_lialog_one, null);
                    final EditText mEditText = (EditText) view1.findViewById(R.id.mEditText);
                    new AlertDialog.Builder(MoneyActivity.this).setTitle("输入支付密码")
                            .setView(view1)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String paypwd = mEditText.getText().toString();
                                    // The dialog closes in either case; with an empty password no
                                    // request is sent, and the user must tap send again.
                                    if (!TextUtils.isEmpty(paypwd)) {
                                        mPresenter.setMoney(toChatUsername, etPrice.getText().toString(), paypwd);
                                    } else {
                                        ToastUtil.showToast("请输入支付密码");
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    ToastUtil.showToast("支付密码未设置");
                    startActivity(new Intent(MoneyActivity.this, PayPwdActivity.class));
                }
                break;
            case R.id.img_back:
                // Leaving by the back icon also reports RESULT_OK, but without the "price" extra
                // that Succeed adds.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onNetError() {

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
    public void refreshData(UserInfoBean bean) {
        data = bean.getData();
        // The avatar URL is the fixed host plus the thumbnail path from the profile; the default
        // avatar shows while it loads.
        Glide.with(this).load("http://app.example/"+data.getUser_logo_thumb()).placeholder(R.drawable.defaultavatar).into(ivHead);
        tvName.setText(data.getNickname());
    }

    @Override
    public void Succeed(Double data) {
        Intent in = new Intent();
        // Concatenation turns the Double into text, so 12.5 becomes "12.5" and 100 becomes
        // "100.0".
        in.putExtra("price", data + "");
        setResult(RESULT_OK, in);
        finish();
    }
}
