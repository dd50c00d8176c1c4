/*
 * Renders one row of a user center home list whose layout depends on a numeric item type. The
 * constructor looks up only the views that type uses, and refreshData switches on the model's type
 * to fill them. The type passed at construction must therefore match model.getType(), or the
 * switch reaches view fields that were never looked up. Taps on the avatar and the account-switch
 * controls go out through ItemClickListener, which setItemClickListener must set before a tap
 * arrives.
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

public class CenterHomeItemHolder extends BaseHolder<UserCenterModel> {
    private Context mContext;
    //3001,3002,3003,3004,3006,3007,3009
    private TextView tvName;
    //3002,3004,3006,3009
    private TextView tvInfo;
    //3002,3004,3006
    private ImageView ivImg;
    // 3002 点账号切换
    private Button btnChangeAccount;

    private TextView change;
    private ItemClickListener clickListener;
    public CenterHomeItemHolder(int res, ViewGroup parent, int type) {
        super(res, parent, type);
        mContext = itemView.getContext();
        // Types not listed leave every view field null, and refreshData writes nothing for those
        // types either.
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
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                ivImg = itemView.findViewById(R.id.center_item_img);
                break;
            case 3009:
                tvName = itemView.findViewById(R.id.center_item_name);
                tvInfo = itemView.findViewById(R.id.center_item_info);
                break;
            // Type 3010 reuses the name view id, but only as a click target; no text is bound to
            // it.
            case 3010:
                change = itemView.findViewById(R.id.center_item_name);
                break;
        }

    }


    @Override
    public void refreshData(UserCenterModel model, int position) {
        super.refreshData(model, position);
        // Null info and name are replaced in the model itself, so setText never gets null and
        // later readers of the same model see the empty strings.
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
                // Only URLs beginning with "http" go through the remote loader; null values and
                // other paths go to GlideUtils' local variant.
                if(model.getImgUrl()!=null&&model.getImgUrl().startsWith("http")){
                    GlideUtils.LoadDefaultOpinionCircleCornerImage(mContext,model.getImgUrl(),ivImg);
                }else{
                    GlideUtils.LoadDefaultOpinionLocalCircleCornerImage(mContext,model.getImgUrl(),ivImg);
                }
                // Listeners are set again on each bind and replace those left from the previous
                // item. Each one reads clickListener when tapped, so setting the listener after
                // binding still works.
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
            // Type 3004 shows an icon from a resource id but leaves the info text untouched.
            case 3004:
                tvName.setText(model.getName());
                ivImg.setImageResource(model.getIconId());
                break;
            case 3001:
            case 3003:
            case 3007:
                tvName.setText(model.getName());
                break;
            case 3006:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                ivImg.setImageResource(model.getIconId());
                break;
            case 3009:
                tvName.setText(model.getName());
                tvInfo.setText(model.getInfo());
                break;
            // Type 3010 binds no text, only the handler that forwards to clickChangeAccount.
            case 3010:
                change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.clickChangeAccount();
                    }
                });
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
