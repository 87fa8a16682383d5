package com.hyphenate.chatuidemo;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Makes the billing stand-in answer paid, for the tests of the paid path; the server hears it as from the provider. */
@Implements(PayTask.class)
public class PaidPayTask {

    @Implementation
    protected String pay(String orderInfo, boolean showPayLoading) {
        AppTest.server.orderPaid(orderInfo.substring("out_trade_no=".length(), orderInfo.indexOf('&')));
        return "resultStatus={9000};memo={};result={" + orderInfo + "}";
    }
}
