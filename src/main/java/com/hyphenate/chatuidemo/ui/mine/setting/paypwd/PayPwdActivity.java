/*
 * Sets the payment password. The user types it twice, and the click handler checks that it is
 * non-empty and that both fields match; only then does setPayPwd post it with the stored token. On
 * status 1 the flag User_pay_pwd is stored as 1 and the screen closes. The server's info text is
 * shown whatever the status.
 */
package com.hyphenate.chatuidemo.ui.mine.setting.paypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class PayPwdActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("支付密码");
    }

    @OnClick({R.id.img_back, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_go:
                String pwd = etPwd.getText().toString();
                // An empty first field is rejected before any comparison. The second field is only
                // checked for equality: "1234" twice passes, while "1234" and "12345" show the
                // mismatch toast.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast("请输入支付密码");
                } else if (!pwd.equals(etPwd2.getText().toString())) {
                    ToastUtil.showToast("两次输入的密码不一致");
                } else {
                    setPayPwd(pwd);
                }
                break;
        }
    }

    private void setPayPwd(String pwd) {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("pay_pwd", pwd);
        OkGoRequest.post("http://api.example//Api/UserApi/setPayPwd", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optInt("status") == 1) {
                        // Records locally that a payment password exists, so readers of
                        // User_pay_pwd through PreferenceUtils.getInt get 1 instead of the default
                        // 0.
                        PreferenceUtils.putInt("User_pay_pwd", 1);
                        finish();
                    }
                    // Runs for every parsed answer, after finish() on success, so the server's
                    // message appears either way. A failed status leaves the screen open for
                    // another try.
                    ToastUtil.showToast(json.optString("info"));
                } catch (JSONException e) {
                    // A non-JSON body is only logged. The dialog was already dismissed above, so
                    // the screen stays usable.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
