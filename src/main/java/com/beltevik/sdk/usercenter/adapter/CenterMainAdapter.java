/*
 * Drives the user-center home RecyclerView from a list of UserCenterModel rows: each row's getType
 * picks a layout in onCreateViewHolder, and CenterHomeItemHolder binds the row through
 * refreshData. Rows come in through addData or addDatas. The update methods find rows by id (4001,
 * 4003 or 4007), change their fields in place, then notify. updateBelteVikBi also removes rows
 * from the owning UserCenterFragment's mLists, by the same index and objects as here, so the two
 * lists are expected to line up.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterFragment;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterMainAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Every entry must be a UserCenterModel, because getItemViewType and all the update methods
     * cast each entry to it.
     */
    private ArrayList<Object> datas = new ArrayList<>();
    private Context context;
    private BaseFragment baseFragment;
    public CenterMainAdapter(Context context, BaseFragment baseFragment) {
        this.context = context;
        this.baseFragment = baseFragment;
    }

    /**
     * 如有数据， 添加数据
     */
    public void addData(Object o) {
        // Null is ignored; the row is appended and only its new position is announced.
        if (o != null && datas != null) {
            datas.add(o);
            notifyItemInserted(datas.size() - 1);
        }
    }

    /**
     * 在列表头部添加多项数据
     */
    public void addDatas(ArrayList<Object> os) {
        // A null or empty list changes nothing. Otherwise the new rows go in front of the existing
        // ones in their given order, and the whole list is redrawn because every old position
        // shifts.
        if (os != null && datas != null) {
            if (os.size() != 0) {
                ArrayList<Object> temp = new ArrayList<>();
                temp.addAll(os);
                datas.addAll(0, os);
                notifyDataSetChanged();
            }
        }
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type becomes the viewType that onCreateViewHolder receives.
        UserCenterModel model = (UserCenterModel) datas.get(position);
        return model.getType();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.refreshData(datas.get(position), position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutID = 0;

        LogUtil.log("viewType=" + viewType);
        // Each listed view type maps to one layout. Any other type leaves layoutID at 0, and null
        // is returned.
        if (viewType == 3001) {
            layoutID = R.layout.ilong_center_home_item_tip;
        } else if (viewType == 3002) {
            layoutID = R.layout.ilong_center_home_item_image;
        } else if (viewType == 3003) {
            layoutID = R.layout.ilong_center_home_item_title;
        } else if (viewType == 3005) {
            layoutID = R.layout.ilong_center_home_item_intervel;
        } else if (viewType == 3004) {
            layoutID = R.layout.ilong_center_home_item_normal_land;
        } else if (viewType == 3008) {
            layoutID = R.layout.ilong_center_home_item_line;
        } else if (viewType == 3006) {
            layoutID = R.layout.ilong_center_home_item_normal_text_land;
        } else if (viewType == 3007) {
            layoutID = R.layout.ilong_center_home_item_back;
        } else if (viewType == 3009) {
            layoutID = R.layout.ilong_center_home_item_title_tip;
        } else if (viewType == 3010) {
            layoutID = R.layout.ilong_center_change_account;
        }

        if (layoutID != 0) {
            CenterHomeItemHolder centerHomeItemHolder = new CenterHomeItemHolder(layoutID, parent, viewType);
            // Only type 3002 holders get the listener, and they receive the value the field holds
            // at creation, so setItemClickListener must be called before those holders are built.
            if (viewType == 3002) {
                centerHomeItemHolder.setItemClickListener(clickListener);
            }
            return centerHomeItemHolder;
        } else {
            return null;
        }
    }

    private CenterHomeItemHolder.ItemClickListener clickListener;
    public void setItemClickListener(CenterHomeItemHolder.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 当获取是否设置了安全项时, 刷新数据
     *
     */
    public void refreshIfAllSetData(SafeHomeModel safeHomeModel) {

        // Each 4007 row gets an empty info when a question, email or mobile is bound or the user's
        // verify value is "1", and the unset text otherwise. For example, only email bound gives
        // ""; nothing bound with verify "0" gives the unset text.
        try {
            for (Object o : datas) {
                if (((UserCenterModel) o).getId() == 4007) {
                    ((UserCenterModel) o).setInfo(
                                   safeHomeModel.isBindQuestion() || safeHomeModel.isBindEmail()
                                || safeHomeModel.isBindMobile() || IlongSDK.mUserInfo.getVerify().equals("1") ? ""
                                                                           : LocaleContextWrapper.getString(R.string.text_unsetting));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The whole list is redrawn even when no 4007 row exists.
        notifyDataSetChanged();
    }

    public void updateBelteVikBi(CenterHomeData info) {
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            UserCenterModel model = (UserCenterModel) datas.get(i);
            if(model.getId() == 4003) {
                if(info != null && !TextUtils.isEmpty(info.getMoney())) {
                    // The amount is parsed and integer-divided by 100, so "250" gives 2 and "99"
                    // gives 0. A non-numeric string throws NumberFormatException out of this
                    // method.
                    int money = Integer.parseInt(info.getMoney()) / 100;
                    // A zero amount removes the 4003 row by index, and the fragment's Line1 and
                    // Line3 rows by object, from both mLists and this list; for other fragment
                    // types nothing is removed.
                    if (money == 0) {
                        if(baseFragment instanceof UserCenterFragment) {
                            UserCenterFragment userCenterFragment = (UserCenterFragment) baseFragment;
                                userCenterFragment.mLists.remove(i);
                                userCenterFragment.mLists.remove(userCenterFragment.Line1);
                                userCenterFragment.mLists.remove(userCenterFragment.Line3);
                                datas.remove(i);
                                datas.remove(userCenterFragment.Line1);
                                datas.remove(userCenterFragment.Line3);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    } else {
                        // A nonzero amount removes the fragment's Line2 row, then shows the
                        // amount, two spaces and paymentDragonCoin, e.g. "2  " followed by that
                        // text.
                        if(baseFragment instanceof UserCenterFragment) {
                            UserCenterFragment userCenterFragment = (UserCenterFragment) baseFragment;
                            userCenterFragment.mLists.remove(userCenterFragment.Line2);
                            datas.remove(userCenterFragment.Line2);
                            notifyDataSetChanged();
                        }
                        model.setInfo(money + "  " + LocalizedStrings.paymentDragonCoin);
                        notifyItemChanged(i);
                    }
                }
                index = i;
            }
        }
        // index holds the last 4003 row's position, or 0 when no such row matched.
        notifyItemChanged(index);
    }

    /**
     * 当更新用户名时，刷新数据
     *
     */
    public void updateUserName(String nickeName, String userInfo, int sum, OnUpdateNameBackListener onUpdateNameBackListener) {
        // For each 4001 row, an empty nickname or info calls the listener with the next count.
        // The listener must be non-null in that case.
        int index = 0;
        // sum is a local copy, so with empty input two 4001 rows report sum+1 and then sum+2; the
        // caller's own value is not changed.
        for (int i = 0; i < datas.size(); i++) {
            UserCenterModel model = (UserCenterModel) datas.get(i);
            if(model.getId() == 4001) {
                if(TextUtils.isEmpty(nickeName) || TextUtils.isEmpty(userInfo)) {
                    sum++;
                    onUpdateNameBackListener.OnUpdateNameBack(sum);
                } else {
                    model.setName(nickeName);
                    model.setInfo(userInfo);
                }
                index = i;
            }
        }
        // Only the last 4001 row is notified, or row 0 when none exists.
        notifyItemChanged(index);
    }

    /**
     * 用户名为空时的回调
     *
     */
    public interface OnUpdateNameBackListener {
        /**
         * Receives the incremented count from updateUserName.
         */
        void OnUpdateNameBack(int sum);
    }

    /**
     * 更新头像
     */
    public void uplateAvatar(String imageUrl) {
        // Sets the image URL on every 4001 row, but notifies only the last one's position, or 0
        // when there is none.
        int index = 0;
        for(int i = 0; i < datas.size(); i++) {
            if(((UserCenterModel)datas.get(i)).getId() == 4001) {
                ((UserCenterModel)datas.get(i)).setImgUrl(imageUrl);
                index = i;
            }
        }
        notifyItemChanged(index);
    }
}
