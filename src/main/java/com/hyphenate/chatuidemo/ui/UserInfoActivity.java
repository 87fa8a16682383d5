/*
 * Shows a user's profile, with avatar, nickname and gender, and one action button whose label and
 * action follow `friend_state`. State 0 opens a chat, 1 accepts a friend request, 2 opens
 * GreetActivity to send a friend request, and 3 hides the button. The profile is fetched once in
 * `onCreate` and stored in `data`, and the click handlers do nothing until it arrives. Setting a
 * remark (request 10) saves a nickname in the local contact store, and the friend-request flow
 * (request 11) posts the greeting text from GreetActivity to the server. Accepting a request or
 * sending one closes the screen when the server reports status 1.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.UserInfoBean;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.addfriends.GreetActivity;
import com.hyphenate.chatuidemo.ui.complain.TouSuActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.easeui.domain.EaseUser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.btn_1)
    Button mButton1;
    /**
     * Taken from the "id" extra when present, otherwise from "user_id". It is null if the caller
     * passed neither.
     */
    String user_id;
    /**
     * Null until the profile request succeeds, and every click path checks it before use.
     */
    private UserInfoBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        tvTitle.setText("用户详情");
        user_id = getIntent().getStringExtra(getIntent().hasExtra("id") ? "id" : "user_id");
        getDataFromServer();
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user info not loaded yet
                if (data == null) {
                    return;
                }
                // These are the same states `getDataFromServer` uses to label the button, so the
                // label and the action stay in step.
                int friend_state = data.getFriend_state();
                if (friend_state == 0) {
                    //发消息
                    Intent intent = new Intent(UserInfoActivity.this, ChatActivity.class);
                    // A chat is opened with "chatType" 1 and the user's chat-account name as
                    // "userId".
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", data.getUser_emchat_name());
                    startActivity(intent);
                } else if (friend_state == 1) {
                    //同意添加
                    consentOrReject("1", data.getFriend_apply_id());
                } else if (friend_state == 2) {
                    //加为好友
                    startActivityForResult(new Intent(UserInfoActivity.this, GreetActivity.class).putExtra("type", "2"), 11);

                } else if (friend_state == 3) {
                    // State 3 already hides the button after loading, and this branch hides it
                    // again if it is somehow clicked.
                    mButton1.setVisibility(View.GONE);
                }
            }
        });
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.tv_remark, R.id.tv_report})
    public void onMoreClicked(View view) {
        if (data == null) {
            return;
        }
        if (view.getId() == R.id.tv_remark) {
            // Request code 10 returns the new remark, which `onActivityResult` stores as the
            // nickname.
            startActivityForResult(new Intent(this, GreetActivity.class).putExtra("type", "1"), 10);
        } else {
            startActivity(new Intent(this, TouSuActivity.class).putExtra("user_id", data.getUser_id()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A remark is saved only locally. An EaseUser keyed by the chat-account name gets the
        // "contenxt" text as its nickname, is stored through DemoHelper, and is shown in place of
        // the server nickname.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            EaseUser user = new EaseUser(data.getUser_emchat_name());
            user.setNickname(intent.getStringExtra("contenxt"));
            DemoHelper.getInstance().saveContact(user);
            tvName.setText(user.getNickname());
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // The friend request goes out with the greeting text GreetActivity returned under
            // "contenxt".
            addFriend(data.getUser_id(), intent.getStringExtra("contenxt"));
        }
    }


    /**
     * 获取数据从服务器
     */
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // A "username" extra switches the lookup key. For example, username "abc" sends
        // user_emchat_name=abc, while without it user_id is sent with the id read in `onCreate`.
        String username = getIntent().getStringExtra("username");
        httpParams.put(username != null ? "user_emchat_name" : "user_id", username != null ? username : user_id);
        progressDialog.show();
        OkGoRequest.post("http://api.example//Api/UserApi/getInfo", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        UserInfoBean bean = JSON.parseObject(s, UserInfoBean.class);
                        // Assigning `data` here is what enables the button and the remark and
                        // report actions.
                        data = bean.getData();
                        // Glide loads the avatar thumbnail path appended to the API base into
                        // `ivHead`.
                        Glide.with(UserInfoActivity.this).load("http://api.example/" + data.getUser_logo_thumb()).into(ivHead);
                        tvName.setText(data.getNickname());
                        // Gender "1" shows the male text and icon, "2" shows the female ones, and
                        // any other value falls back to the male display.
                        if (data.getGender().equals("1")) {
                            tvSex.setText("男");
                            Drawable nan = getResources().getDrawable(R.drawable.nan);
                            // `setCompoundDrawables` draws a drawable using its own bounds, so
                            // they are set to the drawable's minimum size here. Without bounds the
                            // icon would have zero size.
                            nan.setBounds(0, 0, nan.getMinimumWidth(), nan.getMinimumHeight());
                            tvSex.setCompoundDrawables(null, null, nan, null);
                            tvSex.setBackgroundResource(R.drawable.text_bj_blue);
                        } else if (data.getGender().equals("2")) {
                            tvSex.setText("女");
                            tvSex.setBackgroundResource(R.drawable.text_bj_red);
                            Drawable nv = getResources().getDrawable(R.drawable.nv);
                            nv.setBounds(0, 0, nv.getMinimumWidth(), nv.getMinimumHeight());
                            tvSex.setCompoundDrawables(null, null, nv, null);
                        } else {
                            Drawable nan = getResources().getDrawable(R.drawable.nan);
                            nan.setBounds(0, 0, nan.getMinimumWidth(), nan.getMinimumHeight());
                            tvSex.setCompoundDrawables(null, null, nan, null);
                            tvSex.setText("男");
                            tvSex.setBackgroundResource(R.drawable.text_bj_blue);
                        }
                        // The button label uses the same four states as the click handler, and any
                        // other value leaves the layout's default label.
                        int friend_state = data.getFriend_state();
                        if (friend_state == 0) {
                            mButton1.setText("发消息");
                        } else if (friend_state == 1) {
                            //同意添加
                            mButton1.setText("同意添加");
                        } else if (friend_state == 2) {
                            mButton1.setText("加为好友");
                        } else if (friend_state == 3) {
                            mButton1.setVisibility(View.GONE);
                        }
                    } else {
                        // Any status other than 1 shows the server's "info" message, and `data`
                        // stays null.
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                progressDialog.dismiss();
                super.onError(call, response, e);
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * 同意添加
     */
    private void consentOrReject(String type, String friend_apply_id) {
        // Posts the handling of a friend request, where `type` is the action code ("1" on the
        // accept path) and `friend_apply_id` names the request. Unlike `getDataFromServer`,
        // `getInt` and `getString` throw when a key is missing, so such a reply is only logged,
        // after the dialog has been dismissed.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("type", type);
        httpParams.put("friend_apply_id", friend_apply_id);
        progressDialog.show();
        OkGoRequest.post("http://api.example//Api/FriendsApi/doHandleApply", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    String info = object.getString("info");
                    if (status == 1) {
                        // Status 1 closes the screen, and the server's "info" is toasted whether
                        // or not the request succeeded.
                        finish();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showToast("网络请求失败");
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Sends a friend request to `user_id` with the greeting `content`, handling the reply like
     * `consentOrReject`: status 1 closes the screen, the "info" message is always toasted, and
     * missing keys are only logged.
     */
    private void addFriend(String user_id, String content){
        progressDialog.show();
        HttpParams httpParams=new HttpParams();
        httpParams.put("token",PreferenceUtils.getString("token"));
        httpParams.put("user_id",user_id);
        httpParams.put("content", content);
        OkGoRequest.post("http://api.example//Api/FriendsApi/submitApply", this,   httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object=new JSONObject(s);
                    int status=object.getInt("status");
                    String info=object.getString("info");
                    if (status == 1) {
                        finish();
                    }
                    ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                progressDialog.dismiss();
                ToastUtil.showToast("网络请求失败");
            }
        });
    }
}
