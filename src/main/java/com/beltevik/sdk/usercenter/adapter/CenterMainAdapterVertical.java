/*
 * Drives the vertical user-center home RecyclerView from UserCenterModel rows. Each row's getType
 * picks a layout, and CenterHomeItemHolderVertical binds it through refreshData. The update
 * methods find rows by id (4001, 4003 or 4007) and change them in place. When the amount is zero,
 * updateBelteVikBi removes the 4003 row at the same index from the owning fragment's mLists and
 * from this list, so the two are expected to line up.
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
import com.beltevik.sdk.usercenter.UserCenterFragmentVertical;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolderVertical;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterMainAdapterVertical extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Every entry must be a UserCenterModel, because getItemViewType and the update methods cast
     * each one.
     */
    private ArrayList<Object> datas = new ArrayList<>();
    private Context context;
    private BaseFragment baseFragment;
    public CenterMainAdapterVertical(Context context, UserCenterFragmentVertical baseFragment) {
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
        // A null or empty list changes nothing. Otherwise the rows are put in front in their given
        // order, and everything is redrawn because all old positions shift.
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
        // Each listed type maps to one layout, and an unlisted type returns null.
        if (viewType == 3001) {
            layoutID = R.layout.ilong_center_home_item_tip;
        } else if (viewType == 3002) {
            layoutID = R.layout.ilong_center_home_item;
        } else if (viewType == 3003) {
            layoutID = R.layout.ilong_center_home_item_title;
        } else if (viewType == 3005) {
            layoutID = R.layout.ilong_center_home_item_intervel;
        } else if (viewType == 3004) {
            layoutID = R.layout.ilong_center_home_item_normal;
        } else if (viewType == 3008) {
            layoutID = R.layout.ilong_center_home_item_line;
        } else if (viewType == 3006 || viewType == 3011) {
            layoutID = R.layout.ilong_center_home_item_normal_text_land;
        } else if (viewType == 3007) {
            layoutID = R.layout.ilong_center_home_item_back;
        } else if (viewType == 3009) {
            layoutID = R.layout.ilong_center_home_item_title_tip;
        } else if (viewType == 3010) {
            layoutID = R.layout.ilong_center_change_account;
        }

        if (layoutID != 0) {
            CenterHomeItemHolderVertical centerHomeItemHolder = new CenterHomeItemHolderVertical(layoutID, parent, viewType);
            // Types 3010 and 3002 get the listener value held at creation time, so it must be set
            // before those holders are built.
            if (viewType == 3010 || viewType == 3002) {
                centerHomeItemHolder.setItemClickListener(clickListener);
            }
            return centerHomeItemHolder;
        } else {
            return null;
        }
    }

    private CenterHomeItemHolderVertical.ItemClickListener clickListener;
    public void setItemClickListener(CenterHomeItemHolderVertical.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 当获取是否设置了安全项时, 刷新数据
     *
     */
    public void refreshIfAllSetData(SafeHomeModel safeHomeModel) {

        // Each 4007 row gets an empty info when a question, email or mobile is bound or verify
        // equals "1", and the unset text otherwise.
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
        notifyDataSetChanged();
    }

    public void updateBelteVikBi(CenterHomeData info) {
        for (int i = 0; i < datas.size(); i++) {
            UserCenterModel model = (UserCenterModel) datas.get(i);
            if(model.getId() == 4003) {
                if(info != null && !TextUtils.isEmpty(info.getMoney())) {
                    // Integer division by 100, e.g. "250" gives 2 and "99" gives 0. A non-numeric
                    // amount throws NumberFormatException out of this method.
                    int money = Integer.parseInt(info.getMoney()) / 100;
                    // A zero amount removes position i from the owning fragment's mLists, checking
                    // the vertical fragment type first, and then from this list; any other
                    // fragment type keeps its list.
                    if (money == 0) {
                        if(baseFragment instanceof UserCenterFragmentVertical) {
                            UserCenterFragmentVertical userCenterFragmentVertical = (UserCenterFragmentVertical)baseFragment;
                            userCenterFragmentVertical.mLists.remove(i);
                        } else if (baseFragment instanceof UserCenterFragment) {
                            UserCenterFragment userCenterFragment = (UserCenterFragment)baseFragment;
                            userCenterFragment.mLists.remove(i);
                        }
                        datas.remove(i);
                        notifyDataSetChanged();
                    } else {
                        // A nonzero amount only rewrites the info, e.g. 2 becomes "2  " followed
                        // by paymentDragonCoin, and redraws that row.
                        model.setInfo(money + "  " + LocalizedStrings.paymentDragonCoin);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * 当更新用户名时，刷新数据
     *
     */
    public void updateUserName(String nickName, String userInfo, int sum, OnUpdateNameBackListener onUpdateNameBackListener) {
        // An empty name hands the next count back to the caller, which stores it.
        int index = 0;
        // sum is a local copy, so two 4001 rows with empty input report sum+1 and then sum+2.
        for (int i = 0; i < datas.size(); i++) {
            UserCenterModel model = (UserCenterModel) datas.get(i);
            if(model.getId() == 4001) {
                if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userInfo)) {
                    sum++;
                    onUpdateNameBackListener.OnUpdateNameBack(sum);
                } else {
                    model.setName(nickName);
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
