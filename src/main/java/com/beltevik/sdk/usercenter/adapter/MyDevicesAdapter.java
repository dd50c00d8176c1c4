/*
 * Lists authorised devices, each a CenterDeviceModel in one shared layout. Every bind hooks the
 * row's delete button to a confirmation dialog, and confirming removes that row from this
 * adapter's list and redraws all rows. Rows are prepended with addDatas or appended with addData.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenteDeviceItemHolder;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.model.CenterDeviceModel;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyDevicesAdapter extends RecyclerView.Adapter<BaseHolder> {
    private ArrayList<Object> datas = new ArrayList<Object>();
    private Context context;
    private CustomDialogLy delTipsDialog;
    public MyDevicesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // One layout for every row, so viewType only reaches the holder.
        holder = new CenteDeviceItemHolder(R.layout.ilong_center_devices_item, parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The holder draws first, then the listener is set. A recycled holder gets a new listener
        // on each bind, replacing the old one.
        holder.refreshData(datas.get(position), position);
        CenteDeviceItemHolder centeDeviceItemHolder = (CenteDeviceItemHolder) holder;
        // The listener keeps the position from this bind, so the index used on confirm is the one
        // the row had when it was last bound.
        centeDeviceItemHolder.btnDelDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogLy.Builder builder = new CustomDialogLy.Builder(context);
                builder.setMessage("您确定要取消该设备的授权么？");
                builder.setCancel(false);
                // The negative button does nothing beyond what the dialog itself does on click.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by index, then redraws every row so each rebind sets
                                // listeners with the shifted positions; e.g. after removing index
                                // 1 of three rows, the old third row is rebound as index 1.
                                datas.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Prepends in order; null or empty input is ignored.
     */
    public void addDatas(ArrayList<Object> datasAry) {
        if (datasAry != null && datas != null && datasAry.size() != 0) {
            datas.addAll(0, datasAry);
            notifyDataSetChanged();
        }
    }

    /**
     * The cast rejects non-CenterDeviceModel data before the add, so the list stays unchanged in
     * that case.
     */
    public void addData(Object data) {
        if (data != null && datas != null) {
            CenterDeviceModel centerDeviceModel = (CenterDeviceModel) data;
            datas.add(data);
            notifyItemInserted(datas.size() - 1);
        }
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

}
