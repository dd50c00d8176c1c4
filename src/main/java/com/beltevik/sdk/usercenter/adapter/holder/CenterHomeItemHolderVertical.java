/*
 * Vertical-list counterpart of the home item holder. It uses the same type-driven view lookup in
 * the constructor and a matching switch in refreshData. It adds type 3011, which is bound like
 * 3006, and gives type 3010 an icon as well. The type given to the constructor must equal
 * model.getType(), otherwise refreshData touches view fields left null. Taps on the avatar and
 * account switch go to the ItemClickListener set through setItemClickListener.
 */
package com.beltevik.sdk.usercenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.helper.GlideUtils;
import com.beltevik.sdk.usercenter.model.UserCenterModel;

public class CenterHomeItemHolderVertical extends BaseHolder<UserCenterModel> {
    private Context mContext;
    //3001,3002,3003,3004,3006,3007,3009,3011
    private TextView tvName;
    //3002,3004,3006,3009,3011
    private TextView tvInfo;
    //3002,3004,3006,3010,3011
    private ImageView ivImg;
    // 3002 点账号切换
    private Button btnChangeAccount;

    private TextView change;
    private ItemClickListener clickListener;
    public CenterHomeItemHolderVertical(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        // Each case looks up only what its refreshData branch uses; every other field stays null.
        switch (type) {
            case 3002:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                ivImg = itemView.findViewById(R.id.center_item_img);
                btnChangeAccount = itemView.findViewById(R.id.ilong_userCenter_changeAccount);
                break;
            case 3001:
            case 3003:
            case 3007:
                tvName = itemView.findViewById(R.id.center_item_name);
                break;
            case 3004:
            case 3006:
            case 3011:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                ivImg = itemView.findViewById(R.id.center_item_img);
                break;
            case 3009:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                break;
            // Type 3010 keeps the name view as a tap target and also looks up the image, unlike
            // the horizontal holder.
            case 3010:
                change = itemView.findViewById(R.id.center_item_name);
                ivImg = itemView.findViewById(R.id.center_item_img);
                break;
        }

    }


    @Override
    public void refreshData(UserCenterModel model, int position) {
        super.refreshData(model, position);
        // Empty strings are written back into the model, so setText never receives null and later
        // uses of the model see them too.
        if(model.getInfo() == null) {
            model.setInfo("");
        }

        if(model.getName() == null) {
            model.setName("");
        }

        switch (model.getType()) {
            case 3002:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                // Remote loading applies only when the URL starts with "http"; null or local paths
                // take the local loader.
                if(model.getImgUrl()!=null&&model.getImgUrl().startsWith("http")){
                    GlideUtils.LoadDefaultOpinionCircleCornerImage(mContext,model.getImgUrl(),ivImg);
                }else{
                    GlideUtils.LoadDefaultOpinionLocalCircleCornerImage(mContext,model.getImgUrl(),ivImg);
                }
                // Setting the listeners on every bind overwrites those left by the previously
                // bound item. clickListener is read when the view is tapped, not when it is bound.
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.clickAvatar();
                    }
                });
                btnChangeAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.clickChangeAccount();
                    }
                });
                break;
            // Unlike the horizontal holder, type 3004 here also shows the info text.
            case 3004:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                ivImg.setImageResource(model.getIconId());
                break;
            // Type 3011 shares the 3006 binding: name, info and an icon from a resource id.
            case 3006:
            case 3011:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                ivImg.setImageResource(model.getIconId());
                break;
            case 3001:
            case 3003:
            case 3007:
                tvName.setText(model.getName());
                break;
            case 3009:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                break;
            case 3010:
                // Tapping the name view forwards to clickChangeAccount, and the icon comes from
                // the model's resource id.
                change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.clickChangeAccount();
                    }
                });
                ivImg.setImageResource(model.getIconId());
                break;
        }

    }


    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.clickListener=itemClickListener;
    }

    // item 点击事件
    public interface ItemClickListener {

        // 头像
        void clickAvatar();
        //切换账号
        void clickChangeAccount();

    }
}
