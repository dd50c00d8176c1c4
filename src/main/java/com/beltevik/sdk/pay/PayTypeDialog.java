/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title and a list of
 * strings, and reports the index of the tapped row. Builder2 collects the context, title, items
 * and click listener. create() inflates the layout, wires the close button and the list, and
 * returns the dialog without showing it. Items must be set before create(), because the adapter
 * receives them there. The listener is read only when a row is tapped, so it must be set before
 * the first tap.
 */
package com.beltevik.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.BottomDialogAdapterCenter;
import com.beltevik.sdk.usercenter.widget.MaxListView;

import java.util.List;

public class PayTypeDialog extends Dialog {

    public PayTypeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder2 {
        private Context context;
        private String title;
        private ItemClickListener itemListener;
        private List<String> items;

        public Builder2(Context context) {
            this.context = context;
        }

        public Builder2 setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public PayTypeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PayTypeDialog dialog = new PayTypeDialog(context, R.style.BottomDialogLy);
            // The layout params are read after setContentView, because the inflated root has no
            // parent and so has no layout params until it is attached.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type_popup, null);
            dialog.setContentView(layout);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // Sets the width to the full screen width in pixels.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            layout.setLayoutParams(layoutParams);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            // The dialog closes on an outside touch, on the close icon, or after a row tap.
            dialog.setCanceledOnTouchOutside(true);
            ((TextView) layout.findViewById(R.id.dialog_pay_type_popup_tv))
                    .setText(title);
            layout.findViewById(R.id.dialog_pay_type_popup_tv).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.dialog_pay_type_popup_close_iv).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.dialog_pay_type_popup_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            MaxListView listView =((MaxListView)layout.findViewById(R.id.dialog_pay_type_popup_lv));
            listView.setListViewHeight(0.4f);
            listView.setAdapter(new BottomDialogAdapterCenter(context, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the items list. A tap with no listener set throws
                    // NullPointerException, and the dialog closes only after the listener returns.
                    itemListener.onItemClick(position);
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        public void setItemClickListener(ItemClickListener itemShowListener) {
            itemListener = itemShowListener;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
