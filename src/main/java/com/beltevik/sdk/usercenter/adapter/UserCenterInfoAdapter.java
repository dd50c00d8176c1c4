/*
 * Shows UserCenterModel items as plain name and info text pairs in the info item layout. Bind only
 * copies the two strings.
 */
package com.beltevik.sdk.usercenter.adapter;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class UserCenterInfoAdapter extends LYBaseAdapter<UserCenterModel> {

    public UserCenterInfoAdapter() {
        super(R.layout.ly_user_center_info_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, UserCenterModel data, int position) {
        holder.setText(R.id.ly_user_info_item_name_tv, data.getName())
                .setText(R.id.ly_user_info_item_info_tv, data.getInfo());
    }

}
