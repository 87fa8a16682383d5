/*
 * Declares the recharge screen's contract. The presenter loads recharge data and starts Alipay or
 * WeChat payments for an amount, and the view receives the result of each.
 */
package com.hyphenate.chatuidemo.ui.mine.burse.recharge;

import com.hyphenate.chatuidemo.base.BaseView;

import org.json.JSONObject;

public class RechargeContract {
    interface Presenter {
        void getMineData();

        void alipay(String order_amount);

        void Wechatpay(String order_amount);
    }

    interface View extends BaseView {
        void refreshData(RechargeBean mineBeans);

        void alipaySucceed(String data);

        void WechatpaySucceed(JSONObject data);


    }
}
