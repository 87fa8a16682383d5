/*
 * Runs the two network calls behind the transfer screen: a profile lookup and the transfer itself,
 * both posted with the stored token. Each call shows the view's loading state first and hides it
 * when a response or error arrives. It then reads the JSON "status" field: a value of 1 forwards
 * the result to the view, and any other value shows the server's "info" text as a toast.
 */
package com.hyphenate.chatuidemo.ui.money;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.base.UserInfoBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyPresenter implements MoneyContract.Presenter {
    Context context;
    MoneyContract.View mView;

    public MoneyPresenter(Context context, MoneyContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void getMineData(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("user_emchat_name", id);
        mView.showLoading();
        OkGoRequest.post("http://app.example//Api/UserApi/getInfo", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    // optInt yields 0 when the field is missing, so a reply without a status is
                    // treated as a failure and its info is shown.
                    int status = obj.optInt("status");
                    String info = obj.optString("info");
                    if (status == 1) {
                        // The body is parsed a second time, with fastjson, into the typed bean
                        // that the view reads.
                        UserInfoBean bean = JSON.parseObject(s, UserInfoBean.class);
                        mView.refreshData(bean);
                    } else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    // For a body that is not JSON, the loading state is already hidden and the
                    // user sees no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mView.hideLoading();
                super.onError(call, response, e);
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    public void setMoney(String opposite_user_id, String money, String user_pay_pwd) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("user_emchat_name", opposite_user_id);
        httpParams.put("money", money);
        httpParams.put("user_pay_pwd", user_pay_pwd);
        mView.showLoading();
        OkGoRequest.post("http://app.example//Api/Payment/transferAccounts", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    int status = obj.optInt("status");
                    String info = obj.optString("info");
                    if (status == 1) {
                        // getDouble throws when data is missing or not numeric; that lands in the
                        // catch below, so Succeed is not called even though status was 1.
                        Double data = obj.getDouble("data");
                        mView.Succeed(data);
                    } else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mView.hideLoading();
                super.onError(call, response, e);
                // Every transport failure gives the same generic network-error toast, with no
                // retry.
                ToastUtil.showToast("网络错误");
            }
        });

    }


}
