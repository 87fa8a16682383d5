/*
 * Receives WeChat's callback intent and hands it to a WXAPI instance, which calls onResp. onResp
 * turns a payment result into a toast or an EventBus event, then finishes the activity, so the
 * screen does not stay open after a response.
 */
package com.hyphenate.chatuidemo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.chatuidemo.ui.RedActivity;
import com.hyphenate.chatuidemo.utils.MessageEvent;
import com.hyphenate.chatuidemo.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：红包、助力（RedActivity.index == 1）通知支付成功，充值只提示
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this activity is reused for a new callback.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments show nothing but still close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // When the index is 1, it is reset to 0 and subscribers get a MessageEvent instead
                // of a toast. Each flagged payment therefore posts only once, and a later payment
                // without the flag falls back to the toast.
                if (RedActivity.index == 1) {
                    RedActivity.index = 0;
                    EventBus.getDefault().post(new MessageEvent("支付成功"));
                } else {
                    ToastUtil.showToast("支付成功");
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast("支付取消");
            } else {
                ToastUtil.showToast("支付失败");
            }
        }
        finish();
    }
}
