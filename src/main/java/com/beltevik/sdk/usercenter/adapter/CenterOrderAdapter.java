/*
 * Shows CenterOrderModel items in a RecyclerView, one order item layout for every row.
 * CenterOrderItemHolder binds each row through refreshData.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterOrderItemHolder;
import com.beltevik.sdk.usercenter.model.CenterOrderModel;
import androidx.recyclerview.widget.RecyclerView;
import com.beltevik.util.LogUtil;

import java.util.ArrayList;

public class CenterOrderAdapter extends RecyclerView.Adapter<BaseHolder> {
    private ArrayList<Object> datas = new ArrayList<>();
    private Context context;

    public CenterOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * 如有数据， 添加数据
     */
    public void addData(Object o) {
        if (o != null && datas != null) {
            // The cast makes anything other than a CenterOrderModel throw ClassCastException
            // before it is added.
            CenterOrderModel model = (CenterOrderModel) o;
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
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Each item is passed unchanged to the holder along with its position.
        holder.refreshData(datas.get(position), position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutID = 0;

        LogUtil.log("viewType=" + viewType);
        // getItemViewType is not overridden, so viewType is 0 here and every row uses this layout.
        layoutID = R.layout.ilong_center_order_item;

        if (layoutID != 0) {
            return new CenterOrderItemHolder(layoutID, parent, viewType);
        } else {
            return null;
        }

    }
}
