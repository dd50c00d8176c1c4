/*
 * A loading dialog in the dialog_loading style that back cannot close; callers must dismiss it
 * themselves.
 */
package com.beltevik.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obrelin.sdk.common.R;

/**
 * Waiting indicator shown while a request runs.
 */
public class LyProgressDialog extends Dialog {

    public LyProgressDialog(Context context) {
        super(context, R.style.dialog_loading);
        setContentView(R.layout.ilong_dialog_progress);
        setCancelable(false);
    }
}
