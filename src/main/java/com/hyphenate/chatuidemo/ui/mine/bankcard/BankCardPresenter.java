/*
 * Loads the user's accounts from the server for a BankCardContract.View. getMineData shows loading
 * and posts the stored token. Loading is hidden on both success and error. After that, the code
 * passes the parsed account list to refreshData, or toasts the server message or a network error.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard;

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

public class BankCardPresenter implements BankCardContract.Presenter {

    BankCardContract.View mView;
    Context context;

    public BankCardPresenter(Context context, BankCardContract.View mainView) {
        this.context = context;
        this.mView = mainView;
    }

    @Override
    public void getMineData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // Shown before the request goes out; both callbacks below hide it again as their first
        // step.
        mView.showLoading();

        OkGoRequest.post("http://api.example//Api/UserApi/getUserAccount", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // The body is parsed twice: first with org.json to check the status, then
                        // with fastjson into BankCardBean to get the data list.
                        BankCardBean bean = JSON.parseObject(s, BankCardBean.class);
                        mView.refreshData(bean.getData());
                    } else {
                        // Any status other than 1 only shows the server's info text and leaves the
                        // view's data unchanged.
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; loading is already hidden, so the
                    // screen simply stays as it was.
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
