/*
 * Sends the group detail screen's server requests: load group info, leave the group, dissolve it,
 * and edit its settings. Each method posts the group id and the stored token, calls showLoading,
 * and calls hideLoading on both the success and error callbacks. A response with status 1 counts
 * as success and triggers the matching view callback. Leaving the group also deletes the local
 * chat conversation. Editing also renames the Hyphenate group and updates the cached logo URL in
 * DemoHelper.map.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupBean;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailPresenter implements GroupDetailContract.Presenter{
    Context context;
    /**
     * Gets the loading calls and the result callbacks; its methods are invoked from the network
     * callbacks.
     */
    GroupDetailContract.View mView;

    public GroupDetailPresenter(Context context, GroupDetailContract.View view) {
        this.context = context;
        this.mView = view;
    }

    @Override
    public void getMineData(String groupId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("group_emchat_id", ""+groupId);
        // The token is read from preferences on each request, so it reflects the current login.
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://host.example//Api/Group/get_group_info", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    // Only status 1 means success; any other value is reported through the
                    // server's info text.
                    if (status == 1){
                        // The whole response string is parsed a second time with fastjson into the
                        // bean that the view renders.
                        AddGroupBean bean = JSON.parseObject(s, AddGroupBean.class);
                        mView.refreshData(bean);
                    }else{
                        // Here the info text is shown only on failure, whereas the other three
                        // methods show it on every parsed response.
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON, the loading state is already cleared but no
                    // message is shown.
                    e.printStackTrace();
                }
            }

            /**
             * 请求网络失败调用
             */
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure clears the loading state and shows a generic network error.
                super.onError(call, response, e);
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    public void groupQuit(final  String group_emchat_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("group_emchat_id", group_emchat_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://host.example//Api/Group/quitGroup ", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1){
                        // The local conversation is removed only after the server confirms, so a
                        // failed leave keeps the chat history.
                        EMClient.getInstance().chatManager().deleteConversation(group_emchat_id,true);
                        mView.groupQuitSucceed();
                    }
                    // The server's info text is shown whether or not the call succeeded.
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 请求网络失败调用
             */
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    public void groupDissolve(final  String group_emchat_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("group_emchat_id", group_emchat_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        mView.showLoading();
        OkGoRequest.post("http://host.example//Api/Group/post_delete", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1){
                        // The view is notified only on success; no local group or conversation
                        // data is touched here.
                        mView.groupDissolve();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 请求网络失败调用
             */
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * 修改群信息
     *  /Group/post_update_group
     * @param group_emchat_id  群环信id
     * @param logo  群图标（头像）
     * @param group_name  群组名称
     * @param group_about  群组描述
     * @param is_protect  是否禁言
     * @param reward_user_id 授权用户ID
     * @param low_amount  红包最低金额
     * @param reminder 群红包提醒
     */
    @Override
    public void editGroup(final  String group_emchat_id, final String logo, final String group_name,
                          String group_about, String is_protect, String reward_user_id,
                          String low_amount, String reminder) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("group_emchat_id", group_emchat_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        // A non-empty logo is treated as a local file path and sent as a file upload.
        if (!TextUtils.isEmpty(logo))
            httpParams.put("logo",new File(logo));
        // Each optional field is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(group_name))
            httpParams.put("group_name", group_name);
        if (!TextUtils.isEmpty(group_about))
            httpParams.put("group_about", group_about);
        if (!TextUtils.isEmpty(is_protect))
            httpParams.put("is_protect", is_protect);
        if (!TextUtils.isEmpty(reward_user_id))
            httpParams.put("reward_user_id", reward_user_id);
        if (!TextUtils.isEmpty(low_amount))
            httpParams.put("low_amount", low_amount);
        if (!TextUtils.isEmpty(reminder))
            httpParams.put("reminder", reminder);
        mView.showLoading();
        OkGoRequest.post("http://host.example//Api/Group/post_update_group", context, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mView.hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    String info = jsonObject.optString("info");
                    if (status == 1){
                        // If data is missing, getJSONObject throws, and the outer catch skips the
                        // rename, the logo update and the toast.
                        JSONObject data = jsonObject.getJSONObject("data");
                        //修改环信群组名称
                        if (!TextUtils.isEmpty(group_name))
                            EMClient.getInstance().groupManager().asyncChangeGroupName(group_emchat_id, group_name, new EMCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        if (!TextUtils.isEmpty(logo)){
                            // The new logo URL comes from the server response, not from the local
                            // path that was uploaded.
                            String url = data.getString("group_logo");
                            try {
                                // A group that has no entry in the map throws here, and the inner
                                // catch swallows it, so the toast still appears.
                                DemoHelper.GroupIsRed groupIsRed = DemoHelper.map.get(group_emchat_id);
                                groupIsRed.setUrl(url);
                                DemoHelper.map.put(group_emchat_id,groupIsRed);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The info text is shown for both success and failure.
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 请求网络失败调用
             */
            @Override
            public void onError(Call call, Response response, Exception e) {
                // As in the other requests, a transport failure hides the loading state and shows
                // a generic error; no group data is changed.
                super.onError(call, response, e);
                mView.hideLoading();
                ToastUtil.showToast("网络错误");
            }
        });
    }
}
