/*
 * Sends a complaint about a user as a POST built from the stored token, the target user id, the
 * text and, when a path is given, a photo file. If the JSON reply has status 1, it asks the view
 * to close its activity. In either case it shows the reply's info text as a toast. A reply that is
 * not valid JSON only prints a stack trace.
 */
package com.hyphenate.chatuidemo.ui.complain;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TouSuPresent implements TouSuContract.Present {
    TouSuContract.View mView;
    Context context;
    public TouSuPresent(Context context,TouSuContract.View view) {
        this.context = context;
        this.mView = view;
    }

    @Override
    public void addComplaint(String to_user_id, String content, String photo_url) {
        // A new parameter set is built on each call, so nothing carries over between complaints.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("to_user_id", to_user_id);
        // A null or empty path skips the file part, so the request carries only the token, the
        // target and the content.
        if(!TextUtils.isEmpty(photo_url)){
            httpParams.put("photo_path", new File(photo_url));
        }
        httpParams.put("content", content);
        OkGoRequest.post("http://api.example//Api/UserApi/report", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when status is missing, so such a reply counts as a failure
                    // and the activity stays open.
                    if(jsonObject.optInt("status") == 1){
                        mView.finishActivity();
                    }
                    // The server's info text is shown whether or not the complaint succeeded.
                    ToastUtil.showToast(jsonObject.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
