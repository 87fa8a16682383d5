/*
 * Collects a name and an account number for a new payout account and submits them through
 * AddCardPresenter. The go button trims both fields and stops with a toast at the first empty one.
 * Otherwise it sends account, name and a type code taken from rbAlipay. When the presenter reports
 * success through refreshData, a preference flag is written, RESULT_OK is set and the screen
 * closes.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard.addcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;

/**
 * 添加账户
 */
public class AddCardActivity extends BaseActivity implements AddCardContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_account)
    EditText etAccount;

    AddCardPresenter mPresenter = new AddCardPresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);
        tvTitle.setText("添加账户");
    }

    @OnClick({R.id.img_back, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_go:
                // Trimming first means input of only spaces counts as empty and is rejected.
                String name = etName.getText().toString().trim();
                String account = etAccount.getText().toString().trim();
                // Name is checked before account, so when both are empty only the name prompt
                // appears.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请输入姓名");
                } else if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("请输入账号");
                } else {
                    // The code is "1" when rbAlipay is checked and "2" otherwise, including when
                    // no radio button is checked at all.
                    mPresenter.getMineData(account, name, rbAlipay.isChecked() ? "1" : "2");
                }
                break;
        }
    }

    @Override
    public void refreshData() {
        // Written before finish, so the flag is stored even if the caller ignores the result.
        PreferenceUtils.putString("user_account", "1");
        setResult(RESULT_OK);
        finish();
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
