/*
 * Drives the user-center home list. A row whose model type is 3002 uses the header layout with
 * avatar, bind button and info text, and every other type uses the normal icon-and-name layout.
 * getItemViewType reports the model type, onCreateViewHolder picks the layout from it, and bind
 * fills the chosen layout. The update methods change models in place by fixed ids and then notify,
 * while bind-button clicks go to the OnClickItemChild callback with type 1.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrelin.sdk.common.ResourceIds;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.theme.ThemeUtil;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.image.ImageLoader;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.DebugLog;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.ResourceStringUtil;

import java.util.List;

public class UserCenterAdapter extends LYBaseAdapter<UserCenterModel> {

    /**
     * Receives header bind-button clicks. It may be null, in which case clicks do nothing.
     */
    private OnClickItemChild clickItemChild;

    /**
     * Created on the first http avatar and reused for later binds, so the placeholder is set only
     * once.
     */
    private ImageLoader imageLoader;

    @Override
    public void bind(@NonNull LYBaseHolder holder, UserCenterModel data, int position) {

        if (data.getType() == 3002) {
            TextView bindTv = holder.getView(ResourceIds.id.ly_center_bind_tv);
            // The bind button shows only when the model has a nonzero icon id and no info text.
            // For example, iconId 5 with empty info shows it, and any info hides it.
            bindTv.setVisibility(data.getIconId() == 0 || !TextUtils.isEmpty(data.getInfo()) ? View.GONE : View.VISIBLE);
            if (bindTv.getVisibility() == View.VISIBLE) {
                bindTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickItemChild != null) {
                            clickItemChild.onClickItemChild(view, 1);
                        }
                    }
                });
            }

            TextView infoTv = holder.getView(ResourceIds.id.ly_center_info_tv);
            // With the button showing, the info line becomes a 15dp hint in the tip colour asking
            // to bind mail when Constant.Is_Overseas is set, otherwise phone. With it hidden, the
            // line shows the stored info at 20dp, run through BaseUtil.formatPhone unless
            // overseas. The pixel dimension goes through px2sp because setTextSize takes sp.
            if (bindTv.getVisibility() == View.VISIBLE) {
                infoTv.setTextSize(DeviceUtil.px2sp(IlongSDK.getActivity(), IlongSDK.getActivity().getResources().getDimension(ResourceIds.dimen.ly_dp_15)));
                infoTv.setTextColor(IlongSDK.getActivity().getResources().getColor(ThemeUtil.getThemeAttrValue(infoTv.getContext(), ResourceIds.attr.ly_sdk_second_text_tip_color)));
                infoTv.setText(Constant.Is_Overseas ? ResourceStringUtil.getString(ResourceIds.string.ly_sdk_bind_mail_tips_text) :
                        ResourceStringUtil.getString(ResourceIds.string.ly_sdk_bind_phone_tips_text));
            } else {
                infoTv.setTextSize(DeviceUtil.px2sp(IlongSDK.getActivity(), IlongSDK.getActivity().getResources().getDimension(ResourceIds.dimen.ly_dp_20)));
                infoTv.setTextColor(IlongSDK.getActivity().getResources().getColor(ThemeUtil.getThemeAttrValue(infoTv.getContext(), ResourceIds.attr.ly_sdk_show_text_color)));
                infoTv.setText(TextUtils.isEmpty(data.getInfo()) ? "" : (Constant.Is_Overseas ? data.getInfo() : BaseUtil.formatPhone(data.getInfo())));
            }

            ImageView headImg = holder.getView(ResourceIds.id.riv_center_head);
            // Only values starting with "http" go to the loader. Null or any other string falls
            // back to the theme's default header image.
            if (data.getImgUrl() != null && data.getImgUrl().startsWith("http")) {
                if (imageLoader == null) {
                    imageLoader = new ImageLoader();
                    imageLoader.setPlaceholder(ThemeUtil.getThemeAttrValue(headImg.getContext(), ResourceIds.attr.ly_sdk_default_header));
                }
                imageLoader.load(data.getImgUrl(), headImg);
            } else {
                headImg.setImageResource(ThemeUtil.getThemeAttrValue(headImg.getContext(), ResourceIds.attr.ly_sdk_default_header));
            }

        } else {
            // Icon id -1 hides the icon (setGone false gives GONE) and clears the name. Any other
            // id shows both the name and that icon.
            if (data.getIconId() == -1) {
                holder.setGone(ResourceIds.id.center_item_img, false)
                        .setText(ResourceIds.id.center_item_name, "");
            } else {
                holder.setText(ResourceIds.id.center_item_name, data.getName())
                        .setGone(ResourceIds.id.center_item_img, true)
                        .setImageResource(ResourceIds.id.center_item_img, data.getIconId());
            }
            // The divider stays visible only on even positions whose model id isn't 4000: position
            // 2 shows it, while position 3 or id 4000 gets GONE.
            holder.setGone(ResourceIds.id.view_center_vertical_line, position % 2 == 0 && data.getId() != 4000);
        }

    }

    @Override
    @NonNull
    public LYBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must run before super.onCreateViewHolder, which inflates whatever mItemLayoutRes holds.
        // The shared field is rewritten on every create call.
        mItemLayoutRes = viewType == 3002 ? ResourceIds.layout.ilong_center_home_item : ResourceIds.layout.ilong_center_home_item_normal;
        return super.onCreateViewHolder(parent, viewType);
    }

    public UserCenterAdapter(List<UserCenterModel> data) {
        super(data);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }


    /**
     * Sets the first id-4007 row's info to empty when a security question, email or mobile is
     * bound or the user's verify flag is "1", and otherwise to the not-set text. It then redraws
     * all rows, even if no row matched.
     */
    public void refreshIfAllSetData(final SafeHomeModel safeHomeModel) {
        try {
            for (UserCenterModel model : getData()) {
                if (model.getId() == 4007) {
                    model.setInfo(safeHomeModel.isBindQuestion() || safeHomeModel.isBindEmail() || safeHomeModel.isBindMobile()
                            || IlongSDK.mUserInfo.getVerify().equals("1") ? "" : ResourceStringUtil.getString(ResourceIds.string.text_unsetting));
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            DebugLog.log("CenterMainAdapter refreshIfAllSetData Exception");
        }
        notifyDataSetChanged();
    }


    public void setClickItemChild(OnClickItemChild clickItemChild) {
        this.clickItemChild = clickItemChild;
    }

    public void updateAvatar(final String url) {
        int index = 0;
        // If several rows carry id 4001, the last one wins. If none does, index stays 0 and row 0
        // is refreshed with no model changed.
        for (int i = 0; i < mData.size(); i++) {
            UserCenterModel model = mData.get(i);
            if (model.getId() == 4001) {
                model.setImgUrl(url);
                index = i;
            }
        }
        notifyItemChanged(index);
    }

    public void updateInfo(final String info) {
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            UserCenterModel model = mData.get(i);
            if (model.getId() == 4001) {
                model.setInfo(info);
                // In a normal row, bind turns icon id -1 into a hidden icon and an empty name.
                model.setIconId(-1);
                index = i;
            }
        }
        notifyItemChanged(index);
    }

    public interface OnClickItemChild {
        /**
         * 点击子试图  type(1-绑定手机或者邮箱)
         */
        void onClickItemChild(View view, int type);
    }
}
