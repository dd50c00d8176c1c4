/*
 * Lists UserCenterModel rows and picks one of three layouts from each row's getType.
 * CenterMoneyItemHolder binds each row through refreshData.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterMoneyItemHolder;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterMoneyAdapter extends RecyclerView.Adapter<BaseHolder> {
    private ArrayList<Object> datas = new ArrayList<>();
    private Context context;

    public CenterMoneyAdapter(Context context) {
        this.context = context;
    }

    /**
     * 如有数据， 添加数据
     */
    public void addData(Object o) {
        if (o != null && datas != null) {
            // The cast makes anything other than a UserCenterModel throw ClassCastException here,
            // before it is added.
            UserCenterModel model = (UserCenterModel) o;
            datas.add(o);
            notifyItemInserted(datas.size() - 1);
        }
    }

    /**
     * 在列表头部添加多项数据
     */
    public void addDatas(ArrayList<Object> os) {
        if (os != null && datas != null) {
            if (os.size() != 0) {
                // A null or empty list changes nothing; otherwise the rows go in front of the
                // existing ones, and everything is redrawn.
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
        // The model's type is the viewType used to choose the layout below.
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
        // Only types 3005, 3004 and 3008 have layouts; any other type makes this method return
        // null.
        if (viewType == 3005) {
            layoutID = R.layout.ilong_center_home_item_intervel;
        } else if (viewType == 3004) {
            layoutID = R.layout.ilong_center_home_item_normal;
        } else if (viewType == 3008) {
            layoutID = R.layout.ilong_center_home_item_line;
        }

        if (layoutID != 0) {
            return new CenterMoneyItemHolder(layoutID, parent, viewType);
        } else {
            return null;
        }
    }
}
