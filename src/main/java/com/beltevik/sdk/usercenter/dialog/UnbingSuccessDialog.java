/*
 * Wraps a plain Dialog with three choice buttons and reports which one was tapped to a
 * caller-supplied listener as index 0, 1 or 2. builder() must run first, because it inflates the
 * layout, creates the dialog and wires the buttons. setCancelable, the text setters and show() all
 * use what builder() creates. setCancelable would fail before builder() has run, while the text
 * setters and show() catch and print any exception. Each tap dismisses the dialog if it is
 * showing, then calls the listener.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class UnbingSuccessDialog {
    private TextView bind_another_phhone, bind_email, set_question;
    private Dialog dialog;
    private Context context;
    /**
     * Replaced on every builder() call; the click handlers read it when tapped, not when wired.
     */
    public OnBindClickListener mBindClickListener;

    public UnbingSuccessDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Each call inflates a new view and creates a new Dialog, overwriting the ones held in the
     * fields.
     */
    public UnbingSuccessDialog builder(OnBindClickListener bindClickListener) {
        mBindClickListener = bindClickListener;
        // 获取Dialog布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_unbind_phone, null);
        bind_another_phhone = view.findViewById(R.id.bind_another_phhone);
        bind_email = view.findViewById(R.id.bind_email);
        set_question = view.findViewById(R.id.set_question);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置按钮监听

        bind_another_phhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs only while the dialog is showing, and always before the callback.
                if (dialog.isShowing())
                    dialog.dismiss();
                // The listener is called without a null check, so builder() needs a non-null
                // listener.
                mBindClickListener.OnBindClick(0);

            }
        });

        bind_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
                mBindClickListener.OnBindClick(1);
            }
        });

        set_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
                mBindClickListener.OnBindClick(2);
            }
        });
        return this;
    }

    /**
     * Uses the dialog field, so it has to follow builder().
     */
    public UnbingSuccessDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * If builder() has not run, the null view throws; the exception is printed and swallowed so
     * the chain still returns this.
     */
    public UnbingSuccessDialog setFirstBtnText(String firstBtnText) {
        try {
            bind_another_phhone.setText(firstBtnText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public UnbingSuccessDialog setSecondBtnText(String secondBtnText) {
        try {
            bind_email.setText(secondBtnText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Any exception from show() is printed and not rethrown.
     */
    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is 0, 1 or 2, in the order the three buttons are wired in builder().
     */
    public interface OnBindClickListener {
        void OnBindClick(int position);
    }
}
