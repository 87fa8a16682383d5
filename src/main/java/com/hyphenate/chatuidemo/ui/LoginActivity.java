/*
 * Signs the user in with two steps: a server login with mobile number and password, then the chat
 * login through DemoHelper. The server's data object is stored in preferences before the chat
 * login starts. Only when both steps succeed does the screen return RESULT_OK for type three, or
 * otherwise start MainActivity, and then finish.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录；type 为 three 时返回 RESULT_OK，否则进入首页
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        String mobile = etMobile.getText().toString().trim();
        // Both fields are trimmed, so leading or trailing spaces are never sent, the password
        // included.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("password", password);
        // From here every outcome dismisses the dialog: a status failure, bad JSON, a network
        // error, and either chat login result.
        progressDialog.show();
        OkGoRequest.post("http://api.example//Api/LoginApi/login", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Status 1 is the only success value; anything else shows the server's info
                    // text.
                    if (object.optInt("status") != 1) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(object.optString("info"));
                        return;
                    }
                    // getJSONObject throws when data is missing, which lands in the catch below
                    // with the dialog dismissed. optString and optInt fill absent fields with
                    // empty text or 0.
                    JSONObject data = object.getJSONObject("data");
                    PreferenceUtils.putString("token", data.optString("token"));
                    PreferenceUtils.putBoolean("islogin", true);
                    PreferenceUtils.putString("user_emchat_name", data.optString("user_emchat_name"));
                    PreferenceUtils.putString("user_nick_name", data.optString("nickname"));
                    PreferenceUtils.putString("user_logo_thumb", data.optString("user_logo"));
                    PreferenceUtils.putInt("User_pay_pwd", data.optInt("user_pay_pwd"));
                    PreferenceUtils.putString("user_account", data.optString("user_account"));
                    PreferenceUtils.putString("transfer_charge", data.optString("transfer_charge"));
                    // The chat login result arrives through this callback; both outcomes switch to
                    // the UI thread before touching the dialog or starting screens.
                    DemoHelper.getInstance().login(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // With type three the caller gets RESULT_OK and no
                                    // MainActivity is started; either way this screen finishes.
                                    if ("three".equals(getIntent().getStringExtra("type"))) {
                                        setResult(RESULT_OK);
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    }
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(int code, final String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // The error text from the chat login is shown unchanged.
                                    ToastUtil.showToast(error);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }
                    });
                } catch (JSONException e) {
                    progressDialog.dismiss();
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
