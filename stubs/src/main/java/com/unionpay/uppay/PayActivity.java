// Stand-in for the UnionPay plug-in's pay page: answers "cancel" (unpaid) for the trade number it got, "success" only when a test set UPPayAssistEx.paidForTest.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        String answer;
        if (tn == null || tn.isEmpty()) {
            answer = "fail";
        } else {
            answer = UPPayAssistEx.paidForTest ? "success" : "cancel";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", answer);
        setResult(RESULT_OK, data);
        finish();
    }
}
