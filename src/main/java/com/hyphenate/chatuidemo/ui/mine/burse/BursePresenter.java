/*
 * Fetches the wallet balance for a BurseContract.View. getMineData posts the stored token and
 * hides loading on every reply. On status 1 it reads user_balance from the data object and passes
 * it to refreshData as a string. Other statuses toast the server's info text, and transport errors
 * toast a network error.
 */
package com.hyphenate.chatuidemo.ui.mine.burse;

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

public class BursePresenter implements BurseContract.Presenter {

    BurseContract.View mView;
    Context context;

    public BursePresenter(Context context, BurseContract.View mainView) {
        this.context = context;
        this.mView = mainView;
    }

    @Override
    public void getMineData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();

        OkGoRequest.post("http://api.example//Api/UserApi/myWallet ", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1) {
                        // getJSONObject throws if data is missing or is not an object; the catch
                        // below only logs that, so the old balance stays on screen.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString accepts a balance sent as a number and turns it into its
                        // string form.
                        String user_balance = data.optString("user_balance");
                        mView.refreshData(user_balance);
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
