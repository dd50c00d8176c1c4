/*
 * Binds one device entry. The constructor looks up the views once, and refreshData fills in the
 * name, model, address and a formatted login time. It then shows either the local-device marker or
 * the delete button, never both. btnDelDevice is public so the adapter can attach its own click
 * handler.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.CenterDeviceModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CenteDeviceItemHolder extends BaseHolder<CenterDeviceModel> {
    private Context mContext;
    private TextView tvDeviceName;
    private TextView tvIsLocalView;
    private TextView tvDeviceModel;
    private TextView tvAddress;
    private TextView tvLastLogin;
    public Button btnDelDevice;
    private View ivLine;

    public CenteDeviceItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        tvDeviceName = itemView.findViewById(R.id.tv_deviceName);
        tvIsLocalView = itemView.findViewById(R.id.tv_target);
        tvDeviceModel = itemView.findViewById(R.id.tv_deviceModel);
        tvAddress = itemView.findViewById(R.id.tv_address);
        tvLastLogin = itemView.findViewById(R.id.tv_lastLoginTime);
        btnDelDevice = itemView.findViewById(R.id.btn_del_device);
        ivLine = itemView.findViewById(R.id.line_bottom);
    }

    /**
     * Treats timeStamp as seconds and multiplies it by 1000 for SimpleDateFormat, and only the
     * first extra format is used. With no format it uses the default pattern, so 0 formats as
     * 1970/01/01/ 00:00:00 when the default zone is UTC.
     */
    public static String timeStampToDate(long timeStamp, String... formats) {
        String format = " ";
        if (formats.length < 1) {
            format = "yyyy/MM/dd/ HH:mm:ss";
        } else {
            format = formats[0];
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(timeStamp*1000);
    }


    @Override
    public void refreshData(CenterDeviceModel model, int position) {
        super.refreshData(model, position);
        tvDeviceName.setText(model.getDeviceName());
        tvDeviceModel.setText(model.getDeviceModel());
        tvAddress.setText(model.getAddress());
        // The login time is read as seconds and shown inside a fixed label.
        tvLastLogin.setText(String.format("登录时间：%s", timeStampToDate(model.getLastLoginTime())));

        // Both branches set both views, because a recycled holder keeps the visibility from the
        // item it showed before.
        if (model.isLocalDevice()) {
            tvIsLocalView.setVisibility(View.VISIBLE);
            btnDelDevice.setVisibility(View.GONE);
        } else {
            tvIsLocalView.setVisibility(View.GONE);
            btnDelDevice.setVisibility(View.VISIBLE);
        }
    }
}
