/*
 * Fetches one page of earnings records with an OkGo form POST and hands the outcome back through
 * the view. Each call builds fresh parameters and clears the view's loading indicator on any
 * response. It parses the body with fastjson only when its status field is 1, and shows a toast
 * otherwise.
 */
package com.hyphenate.chatuidemo.ui.mine.earnings;

import android.content.Context;
import android.text.TextUtils;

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

public class EarningsPresenter implements EarningsContract.Presenter {
    Context context;
    EarningsContract.View mView;

    public EarningsPresenter(Context context, EarningsContract.View mView) {
        this.context = context;
        this.mView = mView;
    }


    @Override
    public void getMineData(int p, String years) {
        HttpParams httpParams = new HttpParams();
        // The token comes from saved preferences and type is always 6; years is added only when
        // non-empty, so an empty string asks for no year filter.
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("type", "6");
        httpParams.put("p", p);
        if (!TextUtils.isEmpty(years)) {
            httpParams.put("years", years);

        }
        OkGoRequest.post("https://app.server.example//Api/GiftApi/myGift", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Runs before parsing, so the indicator stops even when the body is rejected or
                // cannot be parsed.
                mView.hideLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    // The body is read twice: org.json checks status and info first, then fastjson
                    // maps the full text into EarningsBean, but only on success.
                    if(status==1){
                        EarningsBean beans = JSON.parseObject(s, EarningsBean.class);
                        mView.refreshData(beans);
                    }else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged, and the view gets no
                    // refreshData call.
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
