/*
 * Lists the account's devices, one row per UserDeviceModel. Each row shows the name, the system
 * version, a tag marking the device this app runs on, and one line combining last location and
 * last active time.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.ResourceIds;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.usercenter.model.UserDeviceModel;
import com.beltevik.util.DeviceIdUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserCenterDeviceAdapter extends LYBaseAdapter<UserDeviceModel> {

    public UserCenterDeviceAdapter() {
        super(ResourceIds.layout.ilong_user_device_manager_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, UserDeviceModel model, int position) {
        holder.setText(ResourceIds.id.tv_user_device_name, model.getDeviceName())
                .setText(ResourceIds.id.tv_user_device_version, model.getSysVersion())
                .setGone(ResourceIds.id.tv_user_device_tag, DeviceIdUtil.getDeviceId(IlongSDK.getActivity()).equals(model.getDeviceId()))
                .setText(ResourceIds.id.tv_user_device_info, String.format(
                        holder.itemView.getContext().getString(ResourceIds.string.ilong_device_time_tip),
                        TextUtils.isEmpty(model.getLastLocation()) ? "" : model.getLastLocation() + "  ",
                        formatTime(model.getLastActiveTime() * 1000L)));
    }

    private String formatTime(long timestamp) {
        // A new formatter is built on every call with the default locale, and format accepts the
        // long as a Number.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", Locale.getDefault());
        return format.format(timestamp);
    }
}
