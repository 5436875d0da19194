// Stand-in for Alipay's PayTask (com.alipay.sdk.app, not served): a billing service, not rebuilt. No payment can
// be made from here, so every order comes back unpaid, as when the user backs out of the payment (status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored and no payment screen opens.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "unpaid");
        return result;
    }
}
