/*
 * Builds the shared bottom dialog of the pickers in code: a title bar with cancel at the left,
 * submit at the right and a weighted spacer between, above a horizontal row that holds the wheels.
 * Subclasses must call build before addWheel, show or dismiss, since dialog and wheels stay null
 * until then. Submit calls the subclass's onSubmit and then dismisses; cancel only dismisses.
 */
package com.beltevik.sdk.usercenter.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Bottom dialog with a title bar (cancel / submit) over a row of wheels, shared by the time and
 * the options picker.
 */
abstract class BasePickerView {
    protected final Context context;
    protected Dialog dialog;
    protected LinearLayout wheels;

    BasePickerView(Context context) {
        this.context = context;
    }

    protected void build(String submitText, String cancelText, int submitColor, int cancelColor,
                         int titleBgColor, int bgColor, int backgroundId, boolean outSideCancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelColor);
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setTextColor(submitColor);
        View space = new View(context);
        bar.addView(cancel);
        // Weight 1 on a zero-width spacer takes all the free width, pushing submit to the right
        // end.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // backgroundId is used as an ARGB color value for the window background drawable.
            window.setBackgroundDrawable(new ColorDrawable(backgroundId));
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit runs before dismiss, so the subclass reads the wheel values while the
                // dialog is still showing.
                onSubmit(v);
                dismiss();
            }
        });
    }

    protected NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the NumberPicker's inner text field from taking focus
        // and raising the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Each wheel gets width 0 and weight 1, so all wheels share the row equally.
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    protected abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
