/*
 * Loads one page of type-5 results for a year and reports back to the view. getMineData posts the
 * token, type and page, and adds years only when it is non-empty. Both callbacks call hideLoading
 * first. On success the status decides between passing a RecordBean to refreshData and showing
 * info as a toast; on error a fixed message is shown.
 */
package com.hyphenate.chatuidemo.ui.mine.record;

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

public class RecordPresenter implements RecordContract.Presenter{
    /**
     * View and context are fixed at construction; the context goes with each post.
     */
    RecordContract.View mView;
    Context context;

    public RecordPresenter(Context context, RecordContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void getMineData(int p, String year) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("type", "5");
        httpParams.put("p", p);
        if(!TextUtils.isEmpty(year)){
            httpParams.put("years", year);
        }
        OkGoRequest.post("https://api.service.example//Api/GiftApi/myGift", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Hiding first ends the indicator even when the body fails to parse.
                mView.hideLoading();

                try {
                    JSONObject object = new JSONObject(s);
                    // optInt gives 0 when status is absent, so such a body takes the toast branch.
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if(status ==1){
                        RecordBean beans = JSON.parseObject(s, RecordBean.class);
                        mView.refreshData(beans);
                    }else {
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
