/*
 * Binds a money row. Only type 3004 gets its name, info and icon views looked up and filled, so
 * for any other type the constructor finds nothing and refreshData leaves the row untouched.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterMoneyItemHolder extends BaseHolder<UserCenterModel> {
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private ImageView ivImg;

    public CenterMoneyItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        switch (type) {
            case 3004:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                ivImg = itemView.findViewById(R.id.center_item_img);
                break;
        }

    }

    @Override
    public void refreshData(UserCenterModel model, int position) {
        super.refreshData(model, position);
        // Null text fields become empty strings in the model itself before binding.
        if(model.getInfo() == null) {
            model.setInfo("");
        }

        if(model.getName() == null) {
            model.setName("");
        }
        switch (model.getType()) {
            // The type is read again from the model, so it must match the constructor's type or
            // the unset view fields get used.
            case 3004:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                ivImg.setImageResource(model.getIconId());
                break;
        }

    }
}
