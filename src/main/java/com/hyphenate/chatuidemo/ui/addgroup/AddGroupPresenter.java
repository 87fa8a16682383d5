/*
 * Sends the two group requests for the join screen and turns each reply into view callbacks. Both
 * calls post form parameters with the saved token and show the loading dialog. They hide it on
 * success or error before anything else runs. Each reply is read as JSON for its status and info:
 * status 1 leads to the success callback and other values to a toast, while applyGroup also maps
 * -1 to a balance-failure callback.
 */
package com.hyphenate.chatuidemo.ui.addgroup;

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

public class AddGroupPresenter implements AddGroupContract.Presenter {
    Context context;
    AddGroupContract.View mView;

    public AddGroupPresenter(Context context, AddGroupContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void getMineData(String id) {
        HttpParams httpParams = new HttpParams();
        // The id goes out as group_emchat_id here but as group_id in applyGroup, though the join
        // screen passes the same string to both.
        httpParams.put("group_emchat_id", id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://app-server.example//Api/Group/get_group_info", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // The whole reply is parsed a second time, now by fastjson into
                        // AddGroupBean, to hand the view typed data.
                        AddGroupBean bean = JSON.parseObject(s, AddGroupBean.class);
                        mView.refreshData(bean);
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
                // Network failures show a generic toast here rather than going through the view's
                // onNetError.
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    public void applyGroup(String id, String paypwd) {
        mView.showLoading();
        HttpParams httpParams = new HttpParams();
        // A null or empty password leaves the field out entirely; the join screen always passes
        // "".
        if (!TextUtils.isEmpty(paypwd)) {
            httpParams.put("user_pay_pwd", paypwd);
        }
        httpParams.put("group_id", id);
        httpParams.put("token", PreferenceUtils.getString("token"));

        OkGoRequest.post("http://app-server.example//Api/Group/applyGroup",context,httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // optString yields an empty string when data is missing, so the view may
                        // receive "" on success.
                        String data= jsonObject.optString("data");
                        mView.applyGroupSucceed(data);
                    } else if (status == -1) {
                        mView.applyGroupFail();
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
