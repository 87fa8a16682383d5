/*
 * Sends a new or edited account to the server for an AddCardContract.View. getMineData posts the
 * token with account, name and type exactly as given. Loading shows until a reply or error
 * arrives. refreshData is called only on status 1, and the server's info text is toasted for every
 * reply that parses.
 */
package com.hyphenate.chatuidemo.ui.mine.bankcard.addcard;

import android.content.Context;

import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardPresenter implements AddCardContract.Presenter {

    AddCardContract.View mView;
    Context context;

    public AddCardPresenter(Context context, AddCardContract.View mainView) {
        this.context = context;
        this.mView = mainView;
    }

    @Override
    public void getMineData(String account, String name, String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("account", account);
        httpParams.put("name", name);
        // type is sent unchecked; BankCardAdapter later shows "1" with one icon and any other
        // value with the other.
        httpParams.put("type", type);
        mView.showLoading();

        OkGoRequest.post("http://api.example//Api/UserApi/editUserAccount", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // The success callback runs before the toast below, which appears for
                        // every parsed reply, success or not.
                        mView.refreshData();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    // Replies that do not parse are only logged, with no toast and no refreshData,
                    // though loading is already hidden.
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
