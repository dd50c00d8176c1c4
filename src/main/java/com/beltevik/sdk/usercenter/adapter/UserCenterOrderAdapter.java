/*
 * Lists payment orders. Each row shows the creation time, the product name, the amount with a yuan
 * sign, and a two-state status derived from the order's status code.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserCenterOrderAdapter extends LYBaseAdapter<CenterOrderModel> {

    public UserCenterOrderAdapter() {
        super(R.layout.ilong_center_order_item);
    }

    @Override
    public void bind(@NonNull LYBaseHolder holder, CenterOrderModel data, int position) {
        holder.setText(R.id.center_item_order_name, timeStampToDate(data.getCreateTime()))
                .setText(R.id.center_item_order_game_tool, data.getProductName())
                .setText(R.id.center_item_order_money, String.format("¥%s", BaseUtil.ForceSetDoubleRoundTwo(data.getAmount() / 100.0)))
                .setText(R.id.center_item_order_time, timeStampToDate(data.getCreateTime()));

        TextView statusTv = holder.getView(R.id.center_item_order_status);
        // Status 200 or 2 reads as paid. Every other code, including unknown ones, shows the
        // in-payment text.
        statusTv.setText(data.getStatus() == 200 || data.getStatus() == 2 ? R.string.payment_success : R.string.order_in_payment);
    }

    /**
     * An optional pattern can be passed in format[0], and the default pattern is used without one.
     * The time is in seconds and is scaled by 1000 to milliseconds.
     */
    private String timeStampToDate(long unixTime, String... format) {
        SimpleDateFormat sdf = format.length < 1 ? new SimpleDateFormat("yyyy/MM/dd/ HH:mm", Locale.getDefault()) : new SimpleDateFormat(format[0], Locale.getDefault());
        return sdf.format(unixTime * 1000L);
    }
}
