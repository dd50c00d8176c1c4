/*
 * Fills order-detail rows, each a label and a value taken from a UserCenterModel's name and info,
 * in the order-detail item layout.
 */
package com.beltevik.sdk.usercenter.adapter;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class UserCenterOrderDetailAdapter extends LYBaseAdapter<UserCenterModel> {

    public UserCenterOrderDetailAdapter() {
        super(R.layout.ilong_center_order_detail_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, UserCenterModel data, int position) {
        holder.setText(R.id.center_item_name, data.getName())
                .setText(R.id.center_item_info, data.getInfo());

    }
}
