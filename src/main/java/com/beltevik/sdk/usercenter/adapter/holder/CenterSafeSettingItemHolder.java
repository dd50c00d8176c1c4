/*
 * Binds a two-text settings row with a name and an info text, whose views are looked up once in
 * the constructor.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterSafeSettingItemHolder extends BaseHolder<UserCenterModel> {
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;

    public CenterSafeSettingItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        tvName = itemView.findViewById(R.id.center_item_name);
        tvInfo = itemView.findViewById(R.id.center_item_info);
    }

    @Override
    public void refreshData(UserCenterModel model, int position) {
        super.refreshData(model, position);
        // Null fields are replaced with empty strings in the model itself, so the views never get
        // null and later readers of the model see the change.
        if(model.getInfo() == null) {
            model.setInfo("");
        }

        if(model.getName() == null) {
            model.setName("");
        }
        tvName.setText(model.getName());
        tvInfo.setText(model.getInfo());
    }
}
