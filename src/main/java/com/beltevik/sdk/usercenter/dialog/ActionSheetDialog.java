/*
 * Builds a bottom-anchored action sheet in code: builder() creates the dialog and a vertical white
 * column that holds only the cancel row, then each addSheetItem inserts a row just above that
 * cancel row. builder() must run before any other method, since the dialog and column fields stay
 * null until then. Every row, item or cancel, dismisses the sheet when clicked; item rows then
 * call their own listener.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

/**
 * Bottom action sheet: a column of item rows and a cancel row; an item click dismisses the sheet
 * and reports the item's 1-based index.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        dialog = new Dialog(context, R.style.BottomDialogLy);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        TextView cancel = row(context.getString(R.string.exchage_dialog_cancel), 0xff333333);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        // MATCH_PARENT width lets the column span the dialog window, and the window is pinned to
        // the bottom edge.
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 36, 0, 36);
        return tv;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The child count before insertion becomes the item's number: the first item sees only the
        // cancel row (count 1) and gets 1, the second sees count 2 and gets 2.
        final int index = content.getChildCount();
        TextView item = row(strItem, color == null ? SheetItemColor.Blue.color : color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(index);
                }
            }
        });
        // Inserting at index - 1 keeps items in call order with the cancel row last: item 1 goes
        // to slot 0, item 2 to slot 1, and cancel is pushed to slot 2.
        content.addView(item, index - 1 < 0 ? 0 : index - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Blue(0xff037BFF), Red(0xffFD4A2E);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
