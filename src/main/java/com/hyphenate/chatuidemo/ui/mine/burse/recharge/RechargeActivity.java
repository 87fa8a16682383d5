/*
 * Tops up the wallet through one of two payment flows. onCreate asks RechargePresenter for preset
 * amounts, and refreshData turns each one into a radio button that copies its amount into the
 * price field. The alipay or wechat button sends the entered price to the presenter. On success,
 * alipaySucceed runs PayTask on a worker thread and passes the raw result to mHandler on the main
 * thread, which turns its status into a toast. WechatpaySucceed builds a PayReq from the server
 * JSON and sends it through IWXAPI.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.hyphenate.chatuidemo.utils.payali.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements RechargeContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rg_money)
    RadioGroup rgMoney;
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Tags messages carrying a payment result; mHandler ignores any message whose what is
     * different.
     */
    private static final int SDK_PAY_FLAG = 1;

    RechargePresenter mPresenter = new RechargePresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        tvTitle.setText("充值");
        // Presets are requested only here, so rgMoney is filled once per activity creation.
        mPresenter.getMineData();
    }

    @OnClick({R.id.img_back, R.id.btn_alipay, R.id.btn_wechat})
    public void onViewClicked(View view) {
        // Back is handled first, so it never reaches the empty-price check.
        if (view.getId() == R.id.img_back) {
            finish();
            return;
        }
        // The amount always comes from etPrice, not the radio group. A preset counts only because
        // its click copied the amount into the field, and a typed amount works without any preset.
        String price = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showToast("请输入充值金额");
        } else if (view.getId() == R.id.btn_alipay) {
            mPresenter.alipay(price);
        } else {
            mPresenter.Wechatpay(price);
        }
    }

    @Override
    public void refreshData(RechargeBean mineBeans) {
        // Adds one button per preset, in response order; tapping a preset whose money is "50" puts
        // "50" into etPrice.
        for (final RechargeBean.DataBean bean : mineBeans.getData()) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(bean.getMoney());
            // The listener captures the final loop variable, so each button writes its own amount.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etPrice.setText(bean.getMoney());
                }
            });
            // The buttons are direct children of the RadioGroup, so checking one unchecks the
            // others.
            rgMoney.addView(radioButton);
        }
    }

    @Override
    public void alipaySucceed(final String data) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a separate thread, and
        // only the result message comes back.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // sendMessage hands the result to mHandler's thread, where toasts and finish may
                // run.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void WechatpaySucceed(JSONObject data) {
        try {
            String appid = data.getString("appid");
            String noncestr = data.getString("noncestr");
            String packagee = data.getString("package");
            String partnerid = data.getString("partnerid");
            String prepayid = data.getString("prepayid");
            String sign = data.getString("sign");
            long timestamp = data.getLong("timestamp");
            // PayReq takes the timestamp as text, so the long read from JSON is turned into its
            // decimal string.
            String timestamp1 = timestamp + "";
            PayReq payReq = new PayReq();
            // The app id used to create and register the API comes from the server response, not
            // from a constant in this class.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(RechargeActivity.this, appid);
            wxapi.registerApp(appid);
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayid;
            payReq.packageValue = packagee;
            payReq.nonceStr = noncestr;
            payReq.timeStamp = timestamp1;
            payReq.sign = sign;
            // Only hands the request to the WeChat SDK; this class handles no payment result for
            // this path.
            wxapi.sendReq(payReq);
        } catch (JSONException e1) {
            ToastUtil.showToast("支付失败");
            e1.printStackTrace();
        }
    }

    /**
     * 支付宝支付业务
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler was built with the no-argument constructor while the activity was
        // constructed on the main thread, so this runs on the main looper.
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast("支付成功");
                    // Only this branch closes the screen; every other status leaves the recharge
                    // page open.
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtil.showToast("支付失败：请安装支付宝");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtil.showToast("支付取消");
                } else {
                    ToastUtil.showToast("支付失败");
                }
            }
        }
    };

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void onNetError() {

    }
}
