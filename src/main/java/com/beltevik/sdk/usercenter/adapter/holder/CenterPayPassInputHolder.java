/*
 * Binds one cell of a pay-password input. It shows the cell's text, masked while secret is on, and
 * hides the separator image when the position is -1. secret comes from the constructor and can be
 * changed later with setSecret, which takes effect at the next bind.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LogUtil;

public class CenterPayPassInputHolder extends BaseHolder<String> {
    private Context mContext;
    private TextView tvName;
    private ImageView ivIntervel;
    private boolean secret;

    public CenterPayPassInputHolder(int res, ViewGroup parent, int type, boolean secret) {
        super(res, parent, type);
        mContext = itemView.getContext();
        tvName = itemView.findViewById(R.id.ilong_center_tv_pass_input);
        ivIntervel = itemView.findViewById(R.id.ilong_center_tv_pass_intervel);
        this.secret = secret;
    }

    @Override
    public void refreshData(String name, int position) {
        super.refreshData(name, position);
        LogUtil.log("TAG", "refreshData: " + position);
        // Null becomes empty. While secret is on, any non-blank text shows as a single "*", so "7"
        // becomes "*"; blank text stays as it is.
        if (name == null) {
            name = "";
        } else if (name.trim().length() > 0) {
            if (secret) {
                name = "*";
            }
        }
        tvName.setText(name);
        if (position == -1) {
            ivIntervel.setVisibility(View.GONE);
        } else {
            ivIntervel.setVisibility(View.VISIBLE);
        }
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }
}
