/*
 * Builds a cancelable dialog with the same inflate, fill and close steps, on the same layout, that
 * RealNameDialog's Builder uses. setMessage stores a name and an ID-card string. create() inflates
 * the view once and reuses it on later calls. It writes the non-empty strings into their text
 * fields and makes the close control dismiss the dialog.
 */
package com.beltevik.sdk.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;

public class SexSelectorDialog extends Dialog {

    public SexSelectorDialog(Context context) {
        super(context);
    }

    public SexSelectorDialog(Context context, int themeId) {
        super(context, themeId);
    }


    public static class Builder {
        private Context context;

        private String name, idCard;

        private ImageView ivClose,ivSecret,ivMale,ivFemale;
        private LinearLayout llMale,llFemale,llSecret;

        /**
         * Kept across create() calls; a later call detaches it from its old parent and reuses it.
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

        public SexSelectorDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SexSelectorDialog dialog = new SexSelectorDialog(context, R.style.CustomDialogLy);
            // The detach branch runs only when the parent is a ViewGroup, so the cast cannot fail;
            // a null parent fails the instanceof test and is skipped.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.ilong_dialog_realname, null);
            } else if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Touch-outside and back-key cancellation are both on.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // Null or empty strings are skipped, so the layout's default text stays visible.
            if (!TextUtils.isEmpty(name)) {
                TextView tvName = contentView.findViewById(R.id.tvName);
                tvName.setText(name);
            }
            if (!TextUtils.isEmpty(idCard)) {
                TextView tvIdCard = contentView.findViewById(R.id.tvIdCard);
                tvIdCard.setText(idCard);
            }


            // Close dismisses the dialog made in this call, which the listener captures.
            contentView.findViewById(R.id.ilong_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Installs the view as the full window content after it was already added. The window
            // removes its existing content first, so this does not attach the view twice.
            dialog.setContentView(contentView);
            return dialog;
        }

        private void selectView(LinearLayout ll){
            LinearLayout male = llMale;
        }
    }
}
