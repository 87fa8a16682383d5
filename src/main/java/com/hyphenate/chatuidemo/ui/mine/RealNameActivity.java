/*
 * Form for submitting the user's real name and ID number for verification. Tapping save posts both
 * trimmed values with the stored token. On status 1 it shows the server message, sets result code
 * 30 and finishes. On any other status it shows the message and stays open. A network failure
 * shows a generic toast and also leaves the form open.
 */
package com.hyphenate.chatuidemo.ui.mine;

import android.os.Bundle;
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

public class RealNameActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_number)
    EditText etNumber;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);
        tvTitle.setText("实名认证");

    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                getDataFromServer();
                break;
        }
    }

    private void getDataFromServer() {
        // Both values are trimmed but not checked, so empty fields are still posted and the
        // server's info message decides what the user sees.
        String name = etName.getText().toString().trim();
        String idcard = etNumber.getText().toString().trim();
        // The dialog is shown before the request and dismissed in both callbacks.
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("truename", name);
        params.put("idcard", idcard);
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://api.server.example//Api/UserVerifyApi/submitVerifyInfo ", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    String info = json.optString("info");
                    if (status == 1) {
                        ToastUtil.showToast(info);
                        // Result code 30 reaches only a caller that used startActivityForResult;
                        // RealName2Activity opens this form with plain startActivity, so that path
                        // gets no result.
                        setResult(30);
                        finish();
                    } else {
                        ToastUtil.showToast(info);
                    }

                } catch (JSONException e) {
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
