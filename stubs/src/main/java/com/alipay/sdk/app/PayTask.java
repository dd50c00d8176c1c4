// Stand-in for the Alipay SDK's PayTask (not served on Maven): no Alipay here, so an order ends unpaid (cancelled) unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Only test code sets this; nothing in the app does. */
    public static volatile boolean paidForTest;
    /** The last order string handed in. */
    public static volatile String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Like the real call it blocks and answers a map with resultStatus: 9000 paid, 6001 cancelled
     * by the user, 4000 when there is no order string.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        String status;
        if (orderInfo == null || orderInfo.isEmpty()) {
            status = "4000";
        } else if (paidForTest) {
            status = "9000";
        } else {
            status = "6001";
        }
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "unpaid");
        return result;
    }
}
