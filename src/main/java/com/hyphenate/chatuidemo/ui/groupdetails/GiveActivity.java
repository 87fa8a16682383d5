/*
 * Lets the user put money into a group reward, paying from wallet balance, WeChat Pay or Alipay,
 * and shows the wallet balance fetched when the screen opens. With the balance option, a
 * pay-password dialog leads straight to sendRed, which posts the reward to the server. With WeChat
 * or Alipay, the server first creates a payment order, and its order number is kept in order_sn.
 * The external payment then starts, and a later success signal calls sendRed: an EventBus
 * MessageEvent for WeChat, or an mHandler message for Alipay. The price and order_sn fields carry
 * the amount and order number from the pay button to sendRed, which on success returns a result
 * intent and finishes.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.ui.RedActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.utils.MessageEvent;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.chatuidemo.utils.payali.AuthResult;
import com.hyphenate.chatuidemo.utils.payali.PayResult;
import com.hyphenate.chatuidemo.widget.AmountEditText;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_price)
    AmountEditText etPrice;
    @BindView(R.id.cb_ye)
    CheckBox cbYe;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.rl_yu)
    RelativeLayout rlYu;
    @BindView(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.tv_yu)
    TextView tvYu;
    /**
     * Group id from the launching intent; sendRed sends it as group_emchat_id.
     */
    private String toChatUsername;
    /**
     * Starts empty and is overwritten by each successful WeChat or Alipay order request. It is
     * never reset, so a later balance payment in the same activity instance still sends the last
     * order number created here.
     */
    private String order_sn = "";
    /**
     * Values of Message.what that tell mHandler whether msg.obj holds a payment result string or
     * an authorization result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give);
        // Registration is needed for onEvent to receive MessageEvents. It is undone in onDestroy
        // so the bus does not keep the finished activity.
        EventBus.getDefault().register(this);
        // Must run before any bound view such as tvTitle is touched, since the fields stay null
        // until ButterKnife binds them.
        ButterKnife.bind(this);
        tvTitle.setText("助力");
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        getMineData();
    }

    /**
     * Posts the stored token and, on status 1, reads data.user_balance into the balance label, for
     * example a balance of 12.50 shows "余额(剩余12.50)". Any other status shows the server's info
     * text.
     */
    public void getMineData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://app.server.example//Api/UserApi/myWallet ", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // getJSONObject throws when "data" is missing, so the label is then left
                        // unchanged and the exception only goes to the log.
                        JSONObject data = object.getJSONObject("data");
                        String user_balance = data.optString("user_balance");
                        tvYu.setText("余额(剩余" + user_balance + ")");
                    } else {
                        ToastUtil.showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only delegates to the base callback, so a failed balance request gives the user
                // no message.
                super.onError(call, response, e);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.rl_yu, R.id.rl_wechat, R.id.rl_alipay, R.id.btn_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Each of the three rows checks its own box and clears the other two, so the row
            // handlers keep at most one payment method selected.
            case R.id.rl_yu:
                cbYe.setChecked(true);
                cbAlipay.setChecked(false);
                cbWechat.setChecked(false);

                break;
            case R.id.rl_wechat:
                cbYe.setChecked(false);
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);

                break;
            case R.id.rl_alipay:
                cbYe.setChecked(false);
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.btn_1:
                // Stored in a field rather than a local because sendRed and onEvent read the
                // amount later, after the dialog or the external payment returns.
                price = etPrice.getText().toString().trim();
                // Only an empty field is rejected here. Whitespace-only input counts as empty
                // because of the trim above, and any format limits come from AmountEditText.
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.showToast("请输入红包金额");
                } else {
                    if (cbYe.isChecked()) {
                        // Only a stored flag of exactly 1 opens the password dialog. Any other
                        // value, including an absent preference, shows a toast and opens
                        // PayPwdActivity to set a password.
                        int isPay_password = PreferenceUtils.getInt("User_pay_pwd");
                        if (isPay_password == 1) {
                            View view2 = View.inflate(this, R.layout.layout_lialog_one, null);
                            final EditText mEditText = view2.findViewById(R.id.mEditText);
                            new AlertDialog.Builder(this)
                                    .setTitle("输入支付密码")
                                    .setView(view2)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String paypwd = mEditText.getText().toString();
                                            // An empty password only shows a toast; the dialog
                                            // still closes, since AlertDialog dismisses on a
                                            // button press by default.
                                            if (!TextUtils.isEmpty(paypwd)) {
                                                sendRed(paypwd);
                                            } else {
                                                ToastUtil.showToast("请输入支付密码");
                                            }
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            ToastUtil.showToast("支付密码未设置");
                            startActivity(new Intent(this, PayPwdActivity.class));
                        }
                    } else {
                        // When no box is checked, neither branch runs and the button does nothing.
                        if (cbWechat.isChecked()) {
                            Wechatpay(price);
                        } else if (cbAlipay.isChecked()) {
                            alipay(price);
                        }
                    }
                }

                break;
        }
    }

    private String price;

    /**
     * Sends token, group id, password, the amount held in price and order_sn. The result depends
     * on which fields were set by an earlier path, so price must already be filled in by the pay
     * button.
     */
    public void sendRed(String paypwd) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("group_emchat_id", toChatUsername);
        httpParams.put("pay_pwd", "" + paypwd);
        httpParams.put("money", price);
        httpParams.put("order_sn", "" + order_sn);

        // progressDialog comes from BaseActivity. It is shown before the request and dismissed in
        // both callbacks.
        progressDialog.show();
        OkGoRequest.post("http://app.server.example//Api/Group/reward", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    String data = object.optString("data");
                    // On status 1 the caller gets RESULT_OK with a "name" extra built around data;
                    // for data "A" the extra is "恭喜A荣获助力奖杯".
                    if (status == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("name", "恭喜" + data + "荣获助力奖杯");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // Runs for every parsed response, so the server's info text is shown on
                    // success (after finish) as well as on failure.
                    ToastUtil.showToast(info);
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
     * Asks the server to create a WeChat Pay order for the amount, with the same fixed type value
     * 3 that alipay sends. It then builds a PayReq from the returned fields and hands it to the
     * WeChat SDK. This method does not see the payment outcome.
     */
    public void Wechatpay(String amount) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_amount", "" + amount);
        httpParams.put("type", "3");
        httpParams.put("token", PreferenceUtils.getString("token"));
        progressDialog.show();
        OkGoRequest.post("http://app.server.example//Api/Wxpay/dopay", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // On success info carries the order number, which sendRed later sends as
                        // order_sn.
                        order_sn = info;
                        JSONObject data = object.optJSONObject("data");
                        RedActivity.index = 1;
                        // All seven fields are required; if any one is missing, the JSONException
                        // leads to the "支付失败" toast and no request is sent.
                        try {
                            String appid = data.getString("appid");
                            String noncestr = data.getString("noncestr");
                            String packagee = data.getString("package");
                            String partnerid = data.getString("partnerid");
                            String prepayid = data.getString("prepayid");
                            String sign = data.getString("sign");
                            long timestamp = data.getLong("timestamp");
                            // PayReq.timeStamp is a String, so the numeric timestamp is read as a
                            // long and converted.
                            String timestamp1 = timestamp + "";
                            PayReq payReq = new PayReq();
                            // The API object is created and registered with the appid returned by
                            // the server, which must happen before sendReq for the request to be
                            // accepted.
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(GiveActivity.this, appid);
                            wxapi.registerApp(appid);
                            payReq.appId = appid;
                            payReq.partnerId = partnerid;
                            payReq.prepayId = prepayid;
                            payReq.packageValue = packagee;
                            payReq.nonceStr = noncestr;
                            payReq.timeStamp = timestamp1;
                            payReq.sign = sign;
                            wxapi.sendReq(payReq);
                        } catch (JSONException e1) {
                            ToastUtil.showToast("支付失败");
                            e1.printStackTrace();
                        }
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
                progressDialog.dismiss();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * Asks the server for an Alipay order string for the amount, then runs the SDK payment with
     * it. The outcome comes back through mHandler rather than this callback.
     */
    public void alipay(String amount) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_amount", "" + amount);
        httpParams.put("type", "3");
        httpParams.put("token", PreferenceUtils.getString("token"));
        progressDialog.show();
        OkGoRequest.post("http://app.server.example/Api/Alipay/doalipay", this, httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    String info = object.optString("info");
                    if (status == 1) {
                        // Order number from info is kept in order_sn for the sendRed call that
                        // follows a successful payment.
                        order_sn = info;
                        String data = object.optString("data");
                        try {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                            // thread. Its raw result is passed back in a Message so it is handled
                            // on the thread that owns mHandler.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(GiveActivity.this);
                                    String result = alipay.pay(data, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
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
                progressDialog.dismiss();
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * Delivered on the main thread. Only a message exactly equal to "支付成功" triggers sendRed, which
     * receives price as its argument. Any other MessageEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("支付成功")) {
            sendRed(price);
        }
    }

    /**
     * 支付宝支付业务
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string from PayTask.pay, and only its status code
                    // decides the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Sends the reward with an empty password. It relies on order_sn and price
                        // already being set by alipay and the pay button.
                        sendRed("");
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.showToast("支付失败：请安装支付宝");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showToast("支付取消");
                        } else {
                            ToastUtil.showToast("支付失败");
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
