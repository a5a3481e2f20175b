// Stand-in for the Alipay SDK (not served by any registry): no payment can be made here, so every order comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers as a cancelled payment: resultStatus "6001", with a memo the app shows. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成：此版本不含支付宝支付");
        result.put("result", "");
        return result;
    }
}
