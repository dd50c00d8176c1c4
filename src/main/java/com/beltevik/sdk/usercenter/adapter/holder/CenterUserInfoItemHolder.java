/*
 * Binds a user info row for types 3004 and 3006 only. For those types the constructor finds the
 * name and info views, and refreshData fills them. It also centers the name when the name equals a
 * specific localized string. Other types leave the fields null and are not bound.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.util.LocaleContextWrapper;

public class CenterUserInfoItemHolder extends BaseHolder<UserCenterModel> {
    private Context mContext;
    //3004,3006
    private TextView tvName;
    //3004,3006
    private TextView tvInfo;
    private ImageView ivImg;

    public CenterUserInfoItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        if (type == 3006||type==3004) {
            tvName = itemView.findViewById(R.id.center_item_name);
            tvInfo = itemView.findViewById(R.id.center_item_info);
        }

    }


    @Override
    public void refreshData(UserCenterModel model, int position) {
        super.refreshData(model, position);
        if (model.getInfo() == null) {
            model.setInfo("");
        }

        if (model.getName() == null) {
            model.setName("");
        }

        if (model.getType() == 3004||model.getType() == 3006) {
            tvName.setText(model.getName());
            tvInfo.setText(model.getInfo());
            // Both sides are trimmed, so surrounding spaces in the resource or in the name do not
            // affect the match. The cast requires the name view's parent to be a RelativeLayout.
            if (LocaleContextWrapper.getString(R.string.center_userinfo_screenshut).trim().equals(model.getName().trim())) {
                ((RelativeLayout.LayoutParams)tvName.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                // setLayoutParams is called again so the changed rule takes effect. The else
                // branch removes the rule, because a recycled holder may still be centered from a
                // previous item.
                tvName.setLayoutParams(((RelativeLayout.LayoutParams)tvName.getLayoutParams()));
            } else {
                ((RelativeLayout.LayoutParams)tvName.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
                tvName.setLayoutParams(((RelativeLayout.LayoutParams)tvName.getLayoutParams()));
            }

        }
    }

}
