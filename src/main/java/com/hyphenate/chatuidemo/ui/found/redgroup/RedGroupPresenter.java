/*
 * Fetches one page of groups of a given type by posting the page number, the type and the stored
 * token. Every response first hides the view's loading state. Status 1 turns the full body into a
 * RedGroupBean through fastjson for refreshData, and other statuses toast the server's info text.
 * A network error hides loading and calls onNetError so the view can roll back its page counter,
 * then shows a fixed toast.
 */
package com.hyphenate.chatuidemo.ui.found.redgroup;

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

public class RedGroupPresenter implements RedGroupContract.Presenter {
    Context context;
    RedGroupContract.View mView;

    public RedGroupPresenter(Context context, RedGroupContract.View view) {
        this.context = context;
        this.mView = view;
    }


    @Override
    public void getMineData(int p, String type) {
        // A new parameter set is built for each request.
        HttpParams httpParams = new HttpParams();
        httpParams.put("p", p);
        // The type is "1" for plain groups or "2" for red-packet groups, as set by
        // RedGroupActivity.
        httpParams.put("type", type);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://api.example/Api/Group/crowd_List", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Loading is hidden before parsing, so the list indicator stops even if the body
                // is not valid JSON.
                mView.hideLoading();
                try {
                    JSONObject json = new JSONObject(s);
                    // optInt gives 0 for a missing status, so such a reply takes the toast branch.
                    int status = json.optInt("status");
                    String msg = json.optString("info");
                    if (status == 1) {
                        // The whole response body is mapped onto RedGroupBean, whose data list
                        // feeds the view.
                        RedGroupBean bean = JSON.parseObject(s, RedGroupBean.class);
                        mView.refreshData(bean);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.hideLoading();
                // Lets the view undo its page increment before the error toast appears.
                mView.onNetError();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
