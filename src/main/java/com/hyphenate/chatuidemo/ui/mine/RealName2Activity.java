/*
 * Shows the state of a submitted real-name verification. The caller passes a "type" extra: "1"
 * under review, "2" approved, "3" rejected. Only the rejected state shows a link that opens
 * RealNameActivity and closes this screen. Meanwhile getDataFromServer fetches the submitted name
 * and ID number and fills the two fields.
 */
package com.hyphenate.chatuidemo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

public class RealName2Activity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_auther)
    TextView tv_auther;
    /**
     * Verification state from the intent, compared as a string; see onCreate for the values.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name2);
        ButterKnife.bind(this);
        tvTitle.setText("实名认证");
        type = getIntent().getStringExtra("type");
        // The request runs asynchronously, so the status label below is set before any reply fills
        // the name fields.
        getDataFromServer();
        // The caller must supply "type"; getStringExtra returns null for a missing extra, and
        // calling equals on it would throw.
        if(type.equals("1")){
            tvSave.setText("审核中");
        }else if(type.equals("2")){
            tvSave.setText("审核通过");
        }else if(type.equals("3")){
            tvSave.setText("审核未通过");
            // Only state "3" makes the link visible; other values leave the visibility set by the
            // layout.
            tv_auther.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the font tag into a green span on the closing phrase of the
            // message.
            tv_auther.setText(Html.fromHtml("身份信息与姓名不匹配，请核对身份信息后<font color='#19BE61'>再次认证</font>"));
        }
        tv_auther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealName2Activity.this,RealNameActivity.class);
                startActivity(intent);
                // Finishing removes this status page from the back stack, so pressing back in the
                // form does not return here.
                finish();
            }
        });
    }

    private void getDataFromServer() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://api.server.example//Api/UserVerifyApi/getVerifyInfo", this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    String info = json.optString("info");
                    if (status == 1) {
                        // getJSONObject and getString throw JSONException when "data" or a key is
                        // missing; the catch below then leaves both fields unchanged.
                        JSONObject data = json.getJSONObject("data");
                        String name = data.getString("truename");
                        String num = data.getString("idcard");
                        tvName.setText(name);
                        tvNumber.setText(num);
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

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
