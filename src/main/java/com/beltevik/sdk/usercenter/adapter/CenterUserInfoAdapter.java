/*
 * Backs a RecyclerView of user profile rows, each a UserCenterModel, with the row's type code
 * choosing one of four layouts. Rows are added with addDatas or addData. Then refreshAllData
 * copies fields of a CenterUserInfoModel into the rows by matching each row's id, turning sex,
 * birthday and location into display text with placeholders for unset values, and redraws all
 * rows.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterUserInfoItemHolder;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterUserInfoAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Every element is cast to UserCenterModel in getItemViewType and refreshAllData, so only that
     * type may be stored.
     */
    private ArrayList<Object> datas = new ArrayList<Object>();
    private Context context;

    public CenterUserInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return ((UserCenterModel) datas.get(position)).getType();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.log("viewType=" + viewType);
        int layout = 0;
        // Only the four codes below get a layout; any other type leaves layout at 0 and the method
        // returns null instead of a holder, so every row's type must be one of them.
        if (viewType == 3005) {
            layout = R.layout.ilong_center_home_item_intervel;
        } else if (viewType == 3004) {
            layout = R.layout.ilong_center_userinfo_item_normal;
        }  else if (viewType == 3008) {
            layout = R.layout.ilong_center_home_item_line;
        } else if (viewType == 3006) {
            layout = R.layout.ilong_center_userinfo_item_text_normal;
        }
        if (layout != 0) {
            return new CenterUserInfoItemHolder(layout, parent, viewType);
        }


        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.refreshData(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Prepends in order: existing [A] plus [B, C] gives [B, C, A]; null or empty input is ignored.
     */
    public void addDatas(ArrayList<Object> datasAry) {
        if (datasAry != null && datas != null && datasAry.size() != 0) {
            ArrayList<Object> objects = new ArrayList<>();
            objects.addAll(datasAry);
            datas.addAll(0, datasAry);
            notifyDataSetChanged();
        }
    }

    /**
     * A non-UserCenterModel fails the cast before the add, leaving the list unchanged; a valid row
     * is appended and announced as a single insert.
     */
    public void addData(Object data) {
        if (data != null && datas != null) {
            UserCenterModel httpData = (UserCenterModel) data;
            datas.add(data);
            notifyItemInserted(datas.size() - 1);
        }
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }
    /**
     * Rows with ids not listed here keep their info; dataModel must be non-null.
     */
    public void refreshAllData(CenterUserInfoModel dataModel) {
        try {
            for (Object object : datas) {
                switch (((UserCenterModel) object).getId()) {
                    case UserInfoFragment.TYPE_USERNAME: {
                        ((UserCenterModel) object).setInfo(dataModel.getUserName());
                        break;
                    }
                    case UserInfoFragment.TYPE_NICK: {
                        // 用户昵称
                        ((UserCenterModel) object).setInfo(dataModel.getNickName());
                        break;
                    }
                    case UserInfoFragment.TYPE_UID:
                    {
                        ((UserCenterModel) object).setInfo(dataModel.getUid());
                        break;
                    }
                    case UserInfoFragment.TYPE_SEX:
                    {
                        // The sex string must parse as an int: "1" shows the male text, "2" the
                        // female text, and 0 or any other number the secret text. A null or
                        // non-numeric value throws NumberFormatException, which ends the loop,
                        // leaving later rows unchanged.
                        int sex = Integer.parseInt(dataModel.getSex());
                        int strId = R.string.sex_secret;
                        switch (sex) {
                            case 0:
                                strId = R.string.sex_secret;
                                break;

                            case 1:
                                strId = R.string.sex_male;
                                break;
                            case 2:
                                strId = R.string.sex_female;
                                break;
                            default:
                                break;
                        }
                        ((UserCenterModel) object).setInfo(LocaleContextWrapper.getString(strId));
                        break;

                    }
                    case UserInfoFragment.TYPE_AGE:
                        // An empty birthday, or one that is the word "null" after trimming, shows
                        // the secret text; otherwise the raw birthday string is shown.
                        if (TextUtils.isEmpty(dataModel.getBirthday()) || "null".equals(dataModel.getBirthday().trim())
                        ) {
                            ((UserCenterModel) object).setInfo(LocaleContextWrapper.getString(R.string.sex_secret));
                            break;
                        }
                        ((UserCenterModel) object).setInfo(dataModel.getBirthday());
                        break;
                    case UserInfoFragment.TYPE_LOCATION: {

                        // An empty city or the literal "null" shows the secret text; otherwise
                        // province and city are joined by one space, so province "Hebei" and city
                        // "Baoding" give "Hebei Baoding".
                        if (TextUtils.isEmpty(dataModel.getCity())|"null".equals(dataModel.getCity())) {
                            ((UserCenterModel) object).setInfo(LocaleContextWrapper.getString(R.string.sex_secret));
                        } else {

                            ((UserCenterModel) object).setInfo(dataModel.getProvince() + " " + dataModel.getCity());
                        }
                        break;
                    }
                    case UserInfoFragment.TYPE_LEVEL:
                    	((UserCenterModel) object).setInfo(dataModel.getLevel() + "");
                        break;
                    default:
                        break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A full redraw, as any number of rows may have new text.
        notifyDataSetChanged();
    }

}
