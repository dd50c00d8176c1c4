package com.beltevik.sdk.ac;

import android.app.Activity;
import android.app.AlertDialog;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;

/**
 * Asks a guest to upgrade the account (after a guest payment).
 */
public class DialogUpdateAccount {

    /** force: the dialog cannot be dismissed by back or an outside tap. */
    public static void showUpdateAccount(final boolean force) {
        final Activity activity = IlongSDK.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.guest_upgrade_tips)
                        .setCancelable(!force)
                        .setPositiveButton(LocalizedStrings.textConfirm, null)
                        .show();
            }
        });
    }
}
