/*
 * Builds a white confirm dialog in code from values gathered by its Builder: a centered message
 * above a row of up to two buttons. The Builder setters only store text, listeners and the cancel
 * flag; create() makes a new dialog on each call and lays out the views then. Each int overload
 * turns a string resource id into text and defers to the String overload.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

/**
 * Confirm dialog: a message and two buttons. A button click dismisses the dialog, then calls its
 * listener.
 */
public class CustomDialogLy extends Dialog {

    public CustomDialogLy(Context context, int themeId) {
        super(context, themeId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Defaults to true, so the dialog can be dismissed by the back key and by an outside touch
         * unless setCancel(false) is called.
         */
        private boolean cancel = true;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialogLy create() {
            final CustomDialogLy dialog = new CustomDialogLy(context, R.style.CustomDialogLy);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xffffffff);
            TextView tvMessage = new TextView(context);
            // A message that was never set leaves the text view empty.
            tvMessage.setText(message);
            tvMessage.setTextColor(0xff333333);
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setPadding(40, 60, 40, 60);
            root.addView(tvMessage);
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The negative button is added first, so it sits on the left and the positive one on
            // the right when both are set.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            // The one cancel flag drives both back-key cancel and outside-touch cancel.
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(cancel);
            return dialog;
        }

        private void addButton(final CustomDialogLy dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A button whose text was never set is left out, so the dialog may have one button or
            // none.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener need not
                    // dismiss it; it receives the dialog plus BUTTON_NEGATIVE or BUTTON_POSITIVE
                    // as which.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // Width 0 with weight 1 gives each button that is present an equal share of the row.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
