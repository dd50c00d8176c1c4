/*
 * Wraps a Dialog whose layout and views are looked up by resource name. Its setters change the
 * message and icon and hide the title or button, and the OK button dismisses the dialog.
 */
package com.dalnovo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovo.tool.ResUtil;

/**
 * A small tip dialog: title, icon, message and an OK button; it can close itself after a time.
 */
public class GeneralDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final ImageView ivTip;
    private final Button btnOk;

    public GeneralDialog(Activity activity) {
        super(activity);
        setContentView(ResUtil.getLayoutId(activity, "ilong_dialog_general"));
        // Ids are resolved by name at run time, so a name missing from the layout would leave its
        // field null.
        tvTitle = findViewById(ResUtil.getId(activity, "dialog_title"));
        tvMessage = findViewById(ResUtil.getId(activity, "dialog_message"));
        ivTip = findViewById(ResUtil.getId(activity, "dialog_tip_img"));
        btnOk = findViewById(ResUtil.getId(activity, "dialog_btn"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    public void hideBtn() {
        btnOk.setVisibility(View.GONE);
    }

    public void setTipImage(Drawable drawable) {
        ivTip.setImageDrawable(drawable);
        // Setting an image also makes the icon visible.
        ivTip.setVisibility(View.VISIBLE);
    }

    /**
     * Each call posts its own delayed close. The dialog is closed only if it is still showing when
     * the time runs out.
     */
    public void setCloseTime(int millis) {
        // The main looper runs the close on the UI thread, whatever thread called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isShowing()) dismiss();
                } catch (IllegalArgumentException e) {
                    // the activity's window is already gone
                }
            }
        }, millis);
    }
}
