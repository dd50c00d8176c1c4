/*
 * Shows each UserCenterModel as a single text row holding only its name, inflated from the money
 * item layout. All other fields are ignored.
 */
package com.beltevik.sdk.usercenter.adapter;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class UserCenterMoneyAdapter extends LYBaseAdapter<UserCenterModel> {

    public UserCenterMoneyAdapter() {
        super(R.layout.ilong_money_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, UserCenterModel data, int position) {
        holder.setText(R.id.tv_money_item_name, data.getName());
    }

}
