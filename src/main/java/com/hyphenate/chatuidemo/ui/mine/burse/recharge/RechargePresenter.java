/*
 * Sends the recharge screen's three POST requests through OkGoRequest and hands the parsed replies
 * back to the view. Each request carries the stored login token. Each one calls showLoading before
 * sending and hideLoading in both its success and error callbacks. A reply counts as successful
 * only when its top-level status is 1. Otherwise its info text is shown as a toast. The methods
 * share no state beyond the context and view given to the constructor, so they can be called in
 * any order.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.recharge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePresenter implements RechargeContract.Presenter {

    Context context;
    RechargeContract.View mView;

    public RechargePresenter(Context context, RechargeContract.View mView) {
        this.context = context;
        this.mView = mView;
    }


    @Override
    public void getMineData() {
        HttpParams httpParams = new HttpParams();
        // The token is read from preferences on every call, so a new login takes effect on the
        // next request.
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://api.example/Api/Goods/get_money_good ", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    // Status 1 marks success. Any other value goes to the toast branch, including
                    // 0, which optInt returns when the key is absent.
                    if (status == 1) {
                        // fastjson maps the whole reply string, not just its data member, onto
                        // RechargeBean.
                        RechargeBean beans = JSON.parseObject(s, RechargeBean.class);
                        mView.refreshData(beans);
                    } else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Hiding the loading indicator here as well keeps it from staying on screen after
                // a failed request. The toast reads "network error".
                super.onError(call, response, e);
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    public void alipay(String order_amount) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_amount", "" + order_amount);
        // The type parameter is fixed at 1 in both payment requests.
        httpParams.put("type", "1");
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://api.example/Api/Alipay/doalipay", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // For Alipay the data member is passed on as a string, while the WeChat
                        // request below expects a JSON object there.
                        String data = object.optString("data");
                        mView.alipaySucceed(data);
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
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    public void Wechatpay(String order_amount) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_amount", "" + order_amount);
        httpParams.put("type", "1");
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://api.example//Api/Wxpay/dopay", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // optJSONObject returns null when data is missing or is not an object, so
                        // WechatpaySucceed may receive null.
                        JSONObject object2 = object.optJSONObject("data");
                        mView.WechatpaySucceed(object2);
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
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

}
