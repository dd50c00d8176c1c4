/*
 * Lists the account's devices, one row per CenterDeviceModel. Each row shows the name, the system
 * version, a tag marking the device this app runs on, and one line combining last location and
 * last active time.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.obrelin.model.center.model.CenterDeviceModel;
import com.beltevik.util.MacAddressUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserCenterDeviceAdapter extends LYBaseAdapter<CenterDeviceModel> {

    public UserCenterDeviceAdapter() {
        super(R.layout.ilong_user_device_manager_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, CenterDeviceModel model, int position) {
        holder.setText(R.id.tv_user_device_name, model.getDeviceName())
                .setText(R.id.tv_user_device_version, model.getSysVersion())
                .setGone(R.id.tv_user_device_tag, MacAddressUtil.getDeviceId(IlongSDK.getActivity()).equals(model.getDeviceId()))
                .setText(R.id.tv_user_device_info, String.format(
                        holder.itemView.getContext().getString(R.string.ilong_device_time_tip),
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
