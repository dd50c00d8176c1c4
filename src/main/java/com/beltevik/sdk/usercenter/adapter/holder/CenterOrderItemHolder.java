/*
 * Renders one order row: the creation time, the product name, a status label whose text and color
 * depend on the status code, and the amount as a currency string. The views are looked up once in
 * the constructor. refreshData rewrites each shown field for every item, so a recycled row carries
 * nothing over.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.helper.ViewThemeUtils;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CenterOrderItemHolder extends BaseHolder<CenterOrderModel> {
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvPlatform;
    private TextView tvStatus;
    private TextView tvMoney;
    private TextView tvTime;
    private ImageView ivLine;

    public CenterOrderItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        tvName = itemView.findViewById(R.id.center_item_order_name);
        tvInfo = itemView.findViewById(R.id.center_item_order_game_tool);
        tvPlatform = itemView.findViewById(R.id.center_item_order_platform);
        tvStatus = itemView.findViewById(R.id.center_item_order_status);
        tvMoney = itemView.findViewById(R.id.center_item_order_money);
        tvTime = itemView.findViewById(R.id.center_item_order_time);
        ivLine = itemView.findViewById(R.id.center_item_order_line);
    }

    /**
     * Same seconds-to-milliseconds conversion as the device holder, but the default pattern leaves
     * out seconds. A creation time of 60 formats as 1970/01/01/ 00:01 when the default zone is
     * UTC.
     */
    public static String timeStampToDate(long timeStamp, String... formats) {
        String format = " ";
        if (formats.length < 1) {
            format = "yyyy/MM/dd/ HH:mm";
        } else {
            format = formats[0];
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(timeStamp*1000);
    }

    @Override
    public void refreshData(CenterOrderModel model, int position) {
        super.refreshData(model, position);

        // The name view and the time view both receive the same formatted creation time.
        tvName.setText(timeStampToDate(model.getCreateTime()));
        tvInfo.setText(model.getProductName());
        // Status 200 or 2 shows the payment_success text in the theme's main color. Any other
        // value is logged and shown as order_in_payment in a fixed hex color.
        if(model.getStatus() == 200 || model.getStatus() == 2) {
            tvStatus.setText(R.string.payment_success);
            tvStatus.setTextColor(mContext.getResources().getColor(ViewThemeUtils.resolveThemeAttrResId(mContext, R.attr.sdk_theme_color_main)));
        } else {
            LogUtil.log("TAG", "status: " + model.getStatus());
            tvStatus.setText(R.string.order_in_payment);
            tvStatus.setTextColor(Color.parseColor("#A2A3A6"));
        }
        // The amount is divided by 100 as a double before BaseUtil formats it, so 1999 becomes
        // 19.99 and then gets a ¥ prefix.
        tvMoney.setText(String.format("¥%s", BaseUtil.ForceSetDoubleRoundTwo((double) model.getAmount() / 100)));
        tvTime.setText(timeStampToDate(model.getCreateTime()));

    }
}
