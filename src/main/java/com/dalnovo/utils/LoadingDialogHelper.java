package com.dalnovo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog for the customer-service screens.
 */
public class LoadingDialogHelper {
    private static ProgressDialog dialog;

    public static void startProgressDialog(Context context) {
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void stopProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
