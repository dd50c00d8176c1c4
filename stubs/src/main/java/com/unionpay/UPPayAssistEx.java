// Stand-in for the UnionPay plug-in's UPPayAssistEx (not served on Maven): opens the stand-in pay page, which answers unpaid (cancel) unless a test sets it paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** Request code the pay page answers with (onActivityResult of the calling activity). */
    public static final int REQUEST_CODE = 10;

    /** Only test code sets this; nothing in the app does. */
    public static volatile boolean paidForTest;

    /**
     * Starts the pay page for the trade number tn; its answer comes back to the activity as the
     * "pay_result" extra. Returns 0 when started, -1 without a trade number.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        if (activity == null || tn == null || tn.isEmpty()) {
            return -1;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
