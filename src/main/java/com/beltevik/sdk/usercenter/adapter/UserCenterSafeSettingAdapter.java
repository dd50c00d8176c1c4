/*
 * Shows security-setting rows as name and info pairs and lets callers change one row's info,
 * selected by model id.
 */
package com.beltevik.sdk.usercenter.adapter;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class UserCenterSafeSettingAdapter extends LYBaseAdapter<UserCenterModel> {

    public UserCenterSafeSettingAdapter() {
        super(R.layout.ilong_center_safe_setting_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, UserCenterModel data, int position) {

        holder.setText(R.id.center_item_name, data.getName())
                .setText(R.id.center_item_info, data.getInfo());

    }

    /**
     * Updates only the first model with the given id and refreshes just that row, using its
     * indexOf position. An unknown id changes nothing and sends no notification.
     */
    public void updateInfo(String info, int id) {
        for (UserCenterModel userCenterModel : getData()) {
            if (userCenterModel.getId() == id) {
                userCenterModel.setInfo(info);
                notifyItemChanged(getData().indexOf(userCenterModel));
                break;
            }
        }
    }

}
