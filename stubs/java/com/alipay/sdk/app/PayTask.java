// Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app): there is no payment service here, so every
// order comes back not paid (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={4000};memo={支付未完成};result={}";
    }
}
