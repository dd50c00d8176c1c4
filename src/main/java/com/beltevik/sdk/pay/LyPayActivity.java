/*
 * Runs the pay screen. onCreate reads the order from the intent extras, shows its product name and
 * amount, and builds a PayManager whose success listener ends in paySuccess. The pay modes are
 * copied into payModes and listed in a two-column grid in landscape or a single list otherwise. A
 * tap records the index in selectedMode, and confirm pays with that mode's index. Close and back
 * both report onCancel and finish. onActivityResult maps the pay_result extra to success, failure
 * through PayManager, or cancel.
 */
package com.beltevik.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.adapter.PayModeListAdapter;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.modle.PayModeInfo;

import java.util.ArrayList;

/**
 * The pay screen of IlongSDK.pay: shows the order and the pay modes PayManager builds; the chosen
 * mode is paid through PayManager. Success goes to the game's pay callback (onSuccess4Bind),
 * failure and cancel are reported by PayManager; closing the screen cancels.
 */
public class LyPayActivity extends Activity {

    private PayManager payManager;
    private ArrayList<PayModeInfo> payModes;
    private RecyclerView modeList;
    /**
     * Starts at 0, so confirm pays with the first mode when none has been tapped.
     */
    private int selectedMode = 0;

    /**
     * Implemented by payers such as AlipayPayer: onPaySuccess for a paid order, onPayFailed with a
     * message otherwise.
     */
    public interface PayResultCallback {
        void onPaySuccess(int paySuccess);

        void onPayFailed(int i, String errorMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_activity_pay);
        // The activity must be started with extras, since the lines below read from this Bundle
        // without a null check.
        final Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.ilong_pay_product_tv)).setText(extras.getString("product_name"));
        ((TextView) findViewById(R.id.ilong_pay_amount_tv)).setText(extras.getString("amount"));

        payManager = new PayManager(this, extras, new PayManager.PaySuccessListener() {
            @Override
            public void OnPaySuccess() {
                paySuccess(extras);
            }
        });
        // A new list, shared by the adapter, selectMode and the confirm button.
        payModes = new ArrayList<>(payManager.getPayModes());

        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        modeList = findViewById(R.id.ilong_pay_mode_rv);
        modeList.setLayoutManager(landscape ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        final PayModeListAdapter adapter = new PayModeListAdapter(payModes, this, landscape,
                new PayModeListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        selectMode(position);
                    }
                });
        modeList.setAdapter(adapter);

        findViewById(R.id.ilong_pay_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty mode list, confirm does nothing.
                if (selectedMode < payModes.size()) {
                    payManager.pay(payModes.get(selectedMode).getPayModeIndex());
                }
            }
        });
        findViewById(R.id.ilong_pay_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IlongSDK.getInstance().callbackPay.onCancel();
                finish();
            }
        });
    }

    /** Back closes the screen like the close button (the game hears onCancel). */
    @Override
    public void onBackPressed() {
        findViewById(R.id.ilong_pay_close_iv).performClick();
    }

    private void selectMode(int position) {
        // Flags go on the data for rows bound later, and the visible rows are updated directly
        // because the adapter is not notified.
        selectedMode = position;
        for (int i = 0; i < payModes.size(); i++) {
            payModes.get(i).setSelect(i == position);
        }
        // Only the rows currently laid out are touched; getChildAdapterPosition maps each one to
        // its list index.
        for (int i = 0; i < modeList.getChildCount(); i++) {
            View child = modeList.getChildAt(i);
            child.setSelected(modeList.getChildAdapterPosition(child) == position);
        }
    }

    private void paySuccess(Bundle extras) {
        // Hands the game the app_order_id from the launching extras, then closes the screen.
        IlongSDK.getInstance().callbackPay.onSuccess4Bind(extras.getString("app_order_id"));
        finish();
    }

    /** UnionPay answers here with the "pay_result" extra. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without extras is ignored. requestCode is not checked, so any result that
        // carries pay_result is handled.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        // The match ignores case; a missing or unknown value does nothing.
        if ("success".equalsIgnoreCase(payResult)) {
            ToastUtils.showToast(getApplicationContext(), R.string.user_center_pay_success);
            // Takes the order from the launching intent, not from data, because the order id came
            // in at launch.
            paySuccess(getIntent().getExtras());
        } else if ("fail".equalsIgnoreCase(payResult)) {
            ToastUtils.showToast(getApplicationContext(), R.string.payment_failed);
            // Failure goes through PayManager rather than straight to the game's callback.
            payManager.notifyFailed();
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            ToastUtils.showToast(getApplicationContext(), R.string.payment_cancel);
            IlongSDK.getInstance().callbackPay.onCancel();
        }
    }
}
