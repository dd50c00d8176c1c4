/*
 * Tells a minor about the play-time rules; an outside tap does not close it, only the OK button
 * does.
 */
package com.beltevik.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

/**
 * Notice to a minor about the play-time rules (daily quota and allowed hours); OK closes it.
 */
public class ChildDialog extends Dialog {

    public ChildDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_dialog_child);
        // The OK button is the intended way to close it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.child_dialog_msg_tv)).setText(R.string.child_dialog_notice);
        findViewById(R.id.child_dialog_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
