/*
 * Collects feedback text and posts it, with the stored login token, to the server's feedback
 * endpoint. The click handler rejects an empty box, and sendFeedBack checks the trimmed text
 * again. The inherited progress dialog stays up until the request ends. The reply is JSON with
 * "status" and "info": status 1 closes the screen, and info is shown as a toast either way.
 */
package com.hyphenate.chatuidemo.ui.mine;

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
 * 群意见箱
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Holds the untrimmed text captured on the last send tap.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        tvTitle.setText("群意见箱");
    }

    @OnClick({R.id.btn_go, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                content = etContent.getText().toString();
                // isEmpty rejects only "", so text of spaces alone passes this check and is caught
                // by the trimmed check in sendFeedBack.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请输入反馈内容");
                } else {
                    sendFeedBack();
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void sendFeedBack() {
        // The dialog is shown before the check, so every branch below must dismiss it.
        progressDialog.show();
        HttpParams params = new HttpParams();
        // For example, "   " passes the click check but trims to "" here, so the dialog is closed
        // and a warning is shown instead of sending.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            progressDialog.dismiss();
            ToastUtil.showToast("意见不能为空");
        } else {
            params.put("token", PreferenceUtils.getString("token"));
            params.put("content", etContent.getText().toString().trim());
            OkGoRequest.post("http://api.server.example//Api/UserApi/feedback", this, params, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(s);
                        int status = json.optInt("status");
                        String info = json.optString("info");
                        // On status 1 the activity finishes, yet the server's info is still
                        // toasted on the next line. On any other status only the toast appears and
                        // the text is kept for retry.
                        if (status == 1) {
                            finish();
                        }
                        ToastUtil.showToast(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // The dialog is dismissed on failure too, so the screen is not left blocked.
                    progressDialog.dismiss();
                    ToastUtil.showToast("网络错误");
                }
            });
        }
    }
}
