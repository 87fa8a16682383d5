/*
 * Performs the withdrawal screen's two POST requests: loading the user's payout accounts and
 * submitting a withdrawal. Both send the stored token, call showLoading first and call hideLoading
 * in each callback. A reply counts as successful only when its top-level status is 1. getMineData
 * then forwards the parsed account list, and bill_cash calls succeed, which closes
 * WithdrawalActivity. The methods keep no state between calls beyond the context and view given to
 * the constructor.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.withdrawal;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.mine.bankcard.BankCardBean;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalPresenter implements WithdrawalContract.Presenter {

    Context context;
    WithdrawalContract.View mView;

    public WithdrawalPresenter(Context context, WithdrawalContract.View mView) {
        this.context = context;
        this.mView = mView;
    }


    @Override
    public void getMineData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://api.example//Api/UserApi/getUserAccount", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        BankCardBean bean = JSON.parseObject(s, BankCardBean.class);
                        // The data list may be null when the reply lacks it.
                        // WithdrawalActivity.refreshData handles null the same way as an empty
                        // list.
                        mView.refreshData(bean.getData());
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
    public void bill_cash(String apply_money, String number_id, String user_pay_pwd) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // The amount, account id and password are sent exactly as the activity passes them, with
        // no conversion here.
        httpParams.put("apply_money", apply_money);
        httpParams.put("number_id",number_id);
        httpParams.put("user_pay_pwd",user_pay_pwd);
        mView.showLoading();
        OkGoRequest.post("http://api.example//Api/UserApi/withdrawCash", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    // Unlike the other handlers, this one shows info as a toast on both success
                    // and failure. On success the toast follows succeed, so the message appears as
                    // the activity closes.
                    if (status == 1) {
                        mView.succeed();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A transport failure leaves the screen open with its entered amount, so the user
                // can submit again.
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

}
