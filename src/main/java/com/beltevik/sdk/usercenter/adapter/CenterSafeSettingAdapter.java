/*
 * Backs a RecyclerView of account-safety rows, each a UserCenterModel drawn with one shared item
 * layout, and the row's type passed to the holder as its view type. Callers first fill the list
 * with addDatas or addData. Then refreshAllData sets each row's info text from a SafeHomeModel and
 * the global IlongSDK.mUserInfo, and redraws the whole list. Rows are matched by id, so rows with
 * other ids keep whatever info they already had.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterSafeSettingItemHolder;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterSafeSettingAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Typed as Object, but getItemViewType and refreshAllData cast every element to
     * UserCenterModel, so any other type added here throws ClassCastException once the list is
     * drawn or refreshed.
     */
    private ArrayList<Object> datas = new ArrayList<Object>();
    private Context context;

    /**
     * Placeholder for settings not yet set up, read once in the constructor, so each refresh
     * reuses this string.
     */
    private String textSetTitle;

    public CenterSafeSettingAdapter(Context context) {
        this.context = context;
        textSetTitle = LocaleContextWrapper.getString(R.string.text_unsetting);
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type becomes the view type, which onCreateViewHolder only forwards to
        // the holder.
        return ((UserCenterModel) datas.get(position)).getType();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.log("viewType=" + viewType);
        // The layout is always set here, so a CenterSafeSettingItemHolder is always returned
        // whatever viewType is.
        int layout = 0;
        layout = R.layout.ilong_center_safe_setting_item;
        if (layout != 0) {
            return new CenterSafeSettingItemHolder(layout, parent, viewType);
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
     * Prepends the given rows in their order: existing [A] plus [B, C] gives [B, C, A]. A null or
     * empty list changes nothing.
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
     * The cast runs before the add, so a non-UserCenterModel throws and leaves the list unchanged;
     * otherwise only the new last row is announced.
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
     * dataModel must be non-null, and IlongSDK.mUserInfo must be set whenever the phone or ID card
     * rows are present.
     */
    public void refreshAllData(SafeHomeModel dataModel) {
        try {
            for (Object object : datas) {
                switch (((UserCenterModel) object).getId()) {
                    case CenterSafeSettingFragment.TYPE_PHONE:
                    {
                        // An unbound phone shows the placeholder; a bound one shows the number
                        // from the global user info.
                        String name = textSetTitle;
                        if(dataModel.isBindMobile()){
                            name = IlongSDK.mUserInfo.getPhone() ;
                        }
                        ((UserCenterModel) object).setInfo(name);
                        break;
                    }
                    case CenterSafeSettingFragment.TYPE_IDCARD:
                    {
                        String name = textSetTitle;
                        // When overseas, the ID card row is not touched and keeps its earlier info.
                        if(!Constant.Is_Overseas){
                            // A verify value of "1" clears the text and any other value shows the
                            // placeholder; getVerify must not return null.
                            if(IlongSDK.mUserInfo.getVerify().equals("1")){
                                name = "";
                            }
                            ((UserCenterModel) object).setInfo(name);
                        }

                        break;
                    }
                    case CenterSafeSettingFragment.TYPE_MAIL:
                    {
                        // A bound mail shows empty text, an unbound one the placeholder.
                        String name = dataModel.isBindEmail() ? "" : textSetTitle;
                        ((UserCenterModel) object).setInfo(name);
                        break;
                    }

                    default:
                        break;
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

}
