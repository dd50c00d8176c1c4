/*
 * Shows one order detail line as a name and info pair; the constructor looks up the views once and
 * refreshData copies the model's two strings into them.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterOrderDetailItemHolder extends BaseHolder<UserCenterModel> {
    private Context mContext;
    private TextView tvName;
    private TextView tvInfo;
    private ImageView ivLine;

    public CenterOrderDetailItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        tvName = itemView.findViewById(R.id.center_item_name);
        tvInfo = itemView.findViewById(R.id.center_item_info);
        ivLine = itemView.findViewById(R.id.center_item_line);
    }

    @Override
    public void refreshData(UserCenterModel model, int position) {
        super.refreshData(model, position);

        // Unlike the other UserCenterModel holders, this one passes a null name or info straight
        // to setText instead of replacing it in the model.
        tvName.setText(model.getName());
        tvInfo.setText(model.getInfo());

    }
}
