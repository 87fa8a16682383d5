/*
 * Loads one page of a people list for the view by posting the page number and the stored token.
 * Loading is hidden on every success or error response. A reply with status 1 is parsed as a whole
 * by fastjson into GroupBean and handed to refreshData. Other statuses toast the reply's info
 * text, and network errors toast a fixed message. The body is read twice: first with org.json for
 * status and info, then with fastjson for the bean.
 */
package com.hyphenate.chatuidemo.ui.found.group;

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

public class GroupPresenter implements GroupContract.Presenter {
    Context context;
    GroupContract.View mView;

    public GroupPresenter(Context context, GroupContract.View view) {
        this.context = context;
        this.mView = view;
    }


    @Override
    public void getMineData(int p) {
        HttpParams httpParams = new HttpParams();
        // The page number comes straight from the caller, which keeps track of paging.
        httpParams.put("p", p);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://api.example//Api/Group/people_list", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Loading is hidden before parsing, so the indicator stops even when the body is
                // not valid JSON.
                mView.hideLoading();
                try {
                    JSONObject json = new JSONObject(s);
                    // optInt gives 0 for a missing status, and that takes the toast branch.
                    int status = json.optInt("status");
                    String msg = json.optString("info");
                    if (status == 1) {
                        // The whole response body, not just a data field, is mapped onto
                        // GroupBean.
                        GroupBean bean = JSON.parseObject(s, GroupBean.class);
                        mView.refreshData(bean);

                    }else{
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After the base handling, this hides the indicator and shows a generic network
                // error.
                super.onError(call, response, e);
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
