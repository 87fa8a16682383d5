/*
 * Fragment screen for sending a red packet. It reads a per-packet amount, a packet count and a
 * title, lets the user pick one of three payment sources, and on success returns the new packet id
 * and title to the host activity as RESULT_OK before finishing it. getMineData fills the balance
 * label when the view is set up. Balance payment calls sendRed directly with a payment password.
 * Alipay and WeChat first post a recharge order and store its order_sn, and sendRed runs only when
 * the payment result comes back through mHandler or an EventBus event. The fields price, count,
 * context and order_sn are set in onViewClicked or the order callbacks and read later by sendRed,
 * so sendRed relies on an earlier press of the send button.
 */
package com.hyphenate.chatuidemo.ui.red;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.base.BaseFragment;
import com.hyphenate.chatuidemo.net.OkGoRequest;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonRedBag extends BaseFragment {
    @BindView(R.id.et_price)
    AmountEditText etPrice;
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_context)
    EditText etContext;
    /**
     * toChatUsername and MemBerCount come from the fragment arguments. count and context hold the
     * trimmed count and title from the last send press, and sendRed posts them.
     */
    String toChatUsername,count,context,MemBerCount;
    int chatType;
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.cb_ye)
    CheckBox cbYe;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.tv_yu)
    TextView tvYe;
    /**
     * Balance string from the wallet request. It stays null until that request succeeds, and while
     * it is empty the shortfall comparison in onViewClicked is not made.
     */
    private String user_balance;
    /**
     * Total of the per-packet amount times the count, formatted with two decimals, e.g. "4.50". It
     * is the order amount for both third-party payments and the money sent by sendRed when isYe is
     * false.
     */
    String price;
    /**
     * Starts empty and is replaced by the info field of a successful recharge order. sendRed sends
     * it, and onEvent acts only once it is non-empty.
     */
    String order_sn = "";
    /**
     * Message codes for mHandler. SDK_PAY_FLAG tags the result posted by the Alipay worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    @Override
    protected int getContentResid() {
        return R.layout.fragment_red_bag1;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The fragment must be created with arguments, or getArguments() returns null and these
        // calls throw.
        toChatUsername = getArguments().getString("toChatUsername");
        MemBerCount = getArguments().getString("MemBerCount");
        ll_1.setVisibility(View.VISIBLE);
        // Starts the asynchronous wallet request. Until it answers, user_balance is null.
        getMineData();
    }

    @OnClick({R.id.btn_1, R.id.rl_yu, R.id.rl_alipay, R.id.rl_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                // The keyboard is shown on the title field and then hidden for the button's
                // window, so the final call leaves it closed before validation.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContext, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Validation stops at the first failure with a toast, and break leaves the switch
                // without sending anything.
                String p = etPrice.getText().toString().trim();
                if (TextUtils.isEmpty(p)) {
                    ToastUtil.showToast("请输入红包金额");
                    break;
                }
                count = etCount.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    ToastUtil.showToast("请输入红包数量");
                    break;
                }
                // The total is the amount times the count, rounded half-up to two places. For
                // "0.1" and "3" the double product 0.30000000000000004 becomes 0.30 and is
                // formatted as "0.30". A non-numeric amount, or a count such as "2.5" that
                // Integer.parseInt rejects, ends in the catch.
                try {
                    price = (Double.parseDouble(p) * Integer.parseInt(count)) + "";
                    DecimalFormat df = new DecimalFormat("0.00");
                    price = df.format(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    // Only the per-packet amount is checked here. A zero or negative value stops
                    // the send.
                    if (Double.parseDouble(p) <= 0) {
                        ToastUtil.showToast("金额不能为0");
                        break;
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("输入错误");
                    break;
                }
                context = etContext.getText().toString().trim();
                // The first checked box wins, in the order balance, WeChat, Alipay. If none is
                // checked, the press does nothing after validation.
                if (cbYe.isChecked()) {
                    // Balance and total are compared as doubles. When user_balance is still empty
                    // or null, this branch is skipped and the flow goes on to the password step.
                    if (!TextUtils.isEmpty(user_balance) && Double.parseDouble(user_balance) < (Double.parseDouble(price))) {
                        ToastUtil.showToast("余额不足");
                        break;
                    } else {
                        // A stored value of exactly 1 opens the password dialog. Any other value
                        // shows a toast and opens PayPwdActivity instead of sending.
                        if (PreferenceUtils.getInt("User_pay_pwd") == 1) {
                            final View dialogView = View.inflate(getActivity(), R.layout.layout_lialog_one, null);
                            final EditText mEditText = dialogView.findViewById(R.id.mEditText);
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("输入支付密码")
                                    .setView(dialogView)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String paypwd = mEditText.getText().toString();
                                            if (!TextUtils.isEmpty(paypwd)) {
                                                // Balance payment passes isYe true, so sendRed posts
                                                // the per-packet amount from etPrice rather than the
                                                // total. An empty entry only shows a toast.
                                                sendRed(paypwd,true);
                                            } else {
                                                ToastUtil.showToast("请输入支付密码");
                                            }
                                        }
                                    }).setNegativeButton("取消", null)
                                    .show();
                        } else {
                            ToastUtil.showToast("支付密码未设置");
                            startActivity(new Intent(getActivity(), PayPwdActivity.class));
                            break;
                        }
                    }
                } else if (cbWechat.isChecked()) {
                    // Both third-party paths pass the two-decimal total. The packet itself is sent
                    // later, once the payment result arrives.
                    Wechatpay(price);
                } else if (cbAlipay.isChecked()) {
                    alipay(price);
                }
                break;
            // The three rows act as a single-choice group: each click checks its own box and
            // clears the other two.
            case R.id.rl_alipay:
                cbYe.setChecked(false);
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.rl_wechat:
                cbYe.setChecked(false);
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                break;
            case R.id.rl_yu:
                cbYe.setChecked(true);
                cbAlipay.setChecked(false);
                cbWechat.setChecked(false);
                break;
        }
    }

    /**
     * @Description: 红包接口
     */
    public void sendRed(String paypwd,boolean isYe) {
        // Builds the packet request from the fields captured by the last send press plus order_sn.
        // The type is fixed to "0".
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("pay_pwd", paypwd);
        httpParams.put("type", "0");
        // When isYe is true, money is the per-packet amount typed in etPrice. When it is false,
        // money is price, the computed total.
        if (isYe) {
            httpParams.put("money", etPrice.getText().toString().trim());
        }else {
            httpParams.put("money", price);
        }
        httpParams.put("quantity", count);
        httpParams.put("title", "" + context);
        httpParams.put("order_sn", "" + order_sn);
        // progressDialog comes from BaseFragment and is dismissed in both callbacks.
        progressDialog.show();
        OkGoRequest.post("http://app.redpacket.example//Api/GiftApi/give_gift", this, httpParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(s);
                            int status = object.optInt("status");
                            String info = object.optString("info");
                            // On status 1 the data field is the new packet id. The id and the
                            // title go back to the host activity, which is then finished. If data
                            // is missing, getString throws and the exception is only logged.
                            if (status == 1) {
                                String id = object.getString("data");
                                Intent intent = new Intent();
                                intent.putExtra("red_id", "" + id);
                                // An empty title is replaced by a fixed default greeting.
                                if (TextUtils.isEmpty(context)) {
                                    intent.putExtra("redtitle", "恭喜发财");
                                } else {
                                    intent.putExtra("redtitle", context);
                                }
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                // Any other status shows the server's info text and keeps the
                                // screen open.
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
     * @Description: 微信充值接口
     */
    public void Wechatpay(String amount) {
        // Creates a recharge order for the given total with type "2" and passes the returned
        // signed fields to the WeChat SDK. The packet is sent later by onEvent.
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_amount", "" + amount);
        httpParams.put("type", "2");
        httpParams.put("token", PreferenceUtils.getString("token"));
        progressDialog.show();
        OkGoRequest.post("http://app.redpacket.example//Api/Wxpay/dopay", this, httpParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            String info = jsonObject.optString("info");
                            if (status == 1) {
                                // On success, info carries the order number, which is stored for
                                // sendRed. The static RedActivity.index is set to 1 before payment
                                // starts.
                                order_sn = info;
                                RedActivity.index = 1;
                                // data must hold appid, noncestr, package, partnerid, prepayid,
                                // sign and a numeric timestamp. A missing key throws JSONException
                                // and shows a failure toast without launching payment.
                                JSONObject result = jsonObject.optJSONObject("data");
                                String appid, noncestr, packagee, partnerid, prepayid, sign;
                                String timestamp;
                                try {
                                    appid = result.getString("appid");
                                    noncestr = result.getString("noncestr");
                                    packagee = result.getString("package");
                                    partnerid = result.getString("partnerid");
                                    prepayid = result.getString("prepayid");
                                    sign = result.getString("sign");
                                    // The timestamp is read as a long and turned back into a
                                    // String, because PayReq.timeStamp is a String field.
                                    timestamp = result.getLong("timestamp") + "";
                                    PayReq req = new PayReq();
                                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appid);
                                    api.registerApp(appid);
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = packagee;
                                    req.nonceStr = noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;
                                    // sendReq hands control to the WeChat client and returns. This
                                    // fragment continues only when onEvent receives the success
                                    // message.
                                    api.sendReq(req);
                                } catch (JSONException ex) {
                                    ToastUtil.showToast("支付失败");
                                    ex.printStackTrace();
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
     * @Description: 支付宝充值接口
     */
    public void alipay(String amount) {
        // Sends the same kind of order request as Wechatpay, but to the Alipay endpoint. The data
        // field is the order string passed to PayTask.
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_amount", "" + amount);
        httpParams.put("type", "2");
        httpParams.put("token", PreferenceUtils.getString("token"));
        progressDialog.show();
        OkGoRequest.post("http://app.redpacket.example/Api/Alipay/doalipay", this, httpParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            String info = jsonObject.optString("info");
                            if (status == 1) {
                                order_sn = info;
                                final String data = jsonObject.optString("data");

                                try {
                                    // PayTask.pay blocks until the Alipay flow ends. It therefore
                                    // runs on a new thread, and its result string is posted to
                                    // mHandler.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(getActivity());
                                            String result = alipay.pay(data, true);

                                            // msg.obj carries the raw result string that PayResult
                                            // parses in handleMessage.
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
     * @Description: 余额接口
     */
    public void getMineData() {
        // Fetches the wallet. Unlike the other requests it shows no progress dialog, passes
        // getActivity() as the tag, and on error does nothing beyond the base callback.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGoRequest.post("http://app.redpacket.example//Api/UserApi/myWallet ", getActivity(), httpParams,
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int status = object.optInt("status");
                            String msg = object.optString("info");
                            if (status == 1) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // optString gives an empty string when the key is absent. That
                                // empty value then skips the shortfall comparison on send.
                                user_balance = jsonObject.optString("user_balance");
                                tvYe.setText("余额(剩余¥" + user_balance + ")");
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
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the fragment. handleMessage runs there, not on the pay thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 同步返回需要验证的信息
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status "9000" goes on to sendRed with no password and isYe false, so the
                        // server receives the total and the stored order_sn. Every other status
                        // only shows a toast.
                        sendRed("",false);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtil.showToast("支付失败：请安装支付宝");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.showToast("支付取消");
                    } else {
                        ToastUtil.showToast("支付失败");
                    }
                    break;
                }
                // Builds AuthResult from a Map in msg.obj. Success needs result status "9000" and
                // result code "200", and both toasts include the auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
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

    /**
     * Runs on the main thread. The packet is sent only when the message text equals the success
     * string and an order number from a recharge order has been stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("支付成功") && !TextUtils.isEmpty(order_sn)) {
            sendRed("",false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in init. Without this, the bus keeps a reference to the
        // destroyed fragment and onEvent could still fire.
        EventBus.getDefault().unregister(this);

    }
}
