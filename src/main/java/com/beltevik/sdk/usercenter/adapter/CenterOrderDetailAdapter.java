/*
 * Shows UserCenterModel rows of an order detail in a RecyclerView, all with one item layout.
 * CenterOrderDetailItemHolder binds each row through refreshData.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterOrderDetailItemHolder;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterOrderDetailAdapter extends RecyclerView.Adapter<BaseHolder> {
    private ArrayList<Object> datas = new ArrayList<Object>();
    private Context context;

    public CenterOrderDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 如有数据， 添加数据
     */
    public void addData(Object o) {
        if (o != null && datas != null) {
            // The cast makes anything other than a UserCenterModel throw ClassCastException before
            // it is added.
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
                ArrayList<Object> temp = new ArrayList<Object>();
                temp.addAll(os);
                // A null or empty list changes nothing; otherwise the rows go in front in their
                // given order, and everything is redrawn because all old positions shift.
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
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Each item is passed unchanged to the holder along with its position.
        holder.refreshData(datas.get(position), position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutID = 0;

        LogUtil.log("viewType=" + viewType);
        // getItemViewType is not overridden, so viewType is 0 and every row gets this detail
        // layout.
        layoutID = R.layout.ilong_center_order_detail_item;

        if (layoutID != 0) {
            return new CenterOrderDetailItemHolder(layoutID, parent, viewType);
        } else {
            return null;
        }

    }
}
