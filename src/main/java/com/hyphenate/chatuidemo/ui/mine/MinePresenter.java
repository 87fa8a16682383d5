/*
 * Fetches the current user's profile by posting the stored token, then hands the parsed result to
 * the view. Each reply is read twice: org.json for "status" and "info", then fastjson maps the
 * whole string into MineBean only when status is 1; any other status shows info as a toast. A
 * network failure shows a generic toast, and a reply that is not JSON is only logged.
 */
package com.hyphenate.chatuidemo.ui.mine;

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

public class MinePresenter implements MineContract.Presenter {
    /**
     * The view receives refreshData from inside the async callback.
     */
    MineContract.View mView;
    Context context;

    public MinePresenter(Context context, MineContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void getMineData() {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://api.server.example//Api/UserApi/getUserinfo", context, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    // optInt returns 0 when "status" is missing, so a reply without it falls into
                    // the toast branch.
                    int status = json.optInt("status");
                    String info = json.optString("info");
                    if (status == 1) {
                        // fastjson parses the full original string, not the org.json object, into
                        // MineBean.
                        MineBean mineBean = JSON.parseObject(s,MineBean.class);
                        mView.refreshData(mineBean);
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
                ToastUtil.showToast("网络错误");
            }
        });

    }
}
