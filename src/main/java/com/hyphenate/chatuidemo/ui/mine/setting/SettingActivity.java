/*
 * Settings screen that routes three clicks. Back closes the screen. Real name asks the server for
 * the user's verification info, sending the token stored in PreferenceUtils, and opens one of two
 * real-name screens depending on the answer. Logout signs out through DemoHelper and restarts at
 * LoginActivity. The progress dialog inherited from BaseActivity is shown before the request and
 * dismissed in both the success and the error callback, so it never outlives the answer.
 */
package com.hyphenate.chatuidemo.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.LoginActivity;
import com.hyphenate.chatuidemo.ui.mine.RealName2Activity;
import com.hyphenate.chatuidemo.ui.mine.RealNameActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, because ButterKnife looks up tvTitle in the inflated
        // layout; in the other order the required view is not found.
        ButterKnife.bind(this);
        tvTitle.setText("设置");
    }

    @OnClick({R.id.img_back, R.id.tv_real_name, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_real_name:
                getVerifyInfo();
                break;
            case R.id.tv_logout:
                DemoHelper.getInstance().logout();
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so after logout Back
                // cannot return to any signed-in screen; finish() closes this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void getVerifyInfo() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://api.server.example//Api/UserVerifyApi/getVerifyInfo", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    // Status 1 opens RealName2Activity and passes data.state as the "type" extra.
                    // Any other status opens RealNameActivity, and so does a missing status,
                    // because optInt gives 0.
                    if (json.optInt("status") == 1) {
                        Intent intent = new Intent(SettingActivity.this, RealName2Activity.class);
                        intent.putExtra("type", json.getJSONObject("data").optString("state"));
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(SettingActivity.this, RealNameActivity.class));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends here with no screen opened and no message. So
                    // does status 1 without a data object, since getJSONObject throws.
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
