/*
 * Builds a cancelable dialog that shows a name and an ID-card string in an inflated layout.
 * Callers set both strings with setMessage, then call create(). create() inflates the content view
 * or reuses the one it kept, fills only the text fields whose values are non-empty, and makes the
 * close control dismiss the dialog it just built.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class RealNameDialog extends Dialog {

    public RealNameDialog(Context context) {
        super(context);
    }

    public RealNameDialog(Context context, int themeId) {
        super(context, themeId);
    }


    public static class Builder {
        private Context context;

        private String name, idCard;

        private ImageView ivClose;
        private TextView tvName, tvIdCard;

        /**
         * The inflated view is kept in the Builder, so a second create() call reuses it rather
         * than inflating a new one.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String name, String idCard) {
            this.name = name;
            this.idCard = idCard;
            return this;
        }

        public RealNameDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RealNameDialog dialog = new RealNameDialog(context, R.style.CustomDialogLy);
            // A view can have only one parent, so a reused view that is still attached to an
            // earlier dialog's window is detached first; without this, adding it to the new dialog
            // would throw.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.ilong_dialog_realname, null);
            } else if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both tapping outside the dialog and the back key close it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // A null or empty value leaves the layout's own default text in place; it does not
            // clear the field.
            if (!TextUtils.isEmpty(name)) {
                TextView tvName = contentView.findViewById(R.id.tvName);
                tvName.setText(name);
            }
            if (!TextUtils.isEmpty(idCard)) {
                TextView tvIdCard = contentView.findViewById(R.id.tvIdCard);
                tvIdCard.setText(idCard);
            }


            // The listener captures the dialog made in this create() call, so close always
            // dismisses the newest dialog built from this Builder.
            contentView.findViewById(R.id.ilong_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Called after addContentView, this installs the same view as the whole window
            // content; the window clears its content frame first, so the view is not added twice.
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
