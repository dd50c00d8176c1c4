/*
 * Shows the slots of a pay password entry, building each holder with a secret flag. addInputDatas
 * prepends the entered characters padded to six slots. onBindViewHolder marks the final slot by
 * passing -1 as its position.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.adapter.holder.BaseHolder;
import com.beltevik.sdk.usercenter.adapter.holder.CenterPayPassInputHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PayPassInputAdapter extends RecyclerView.Adapter<BaseHolder> {
    private ArrayList<Object> datas = new ArrayList<Object>();
	/**
	 * Handed unchanged to every holder built.
	 */
	private boolean secret;
    public PayPassInputAdapter(Context context, boolean secret) {
		this.secret = secret;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	Log.e("tag", "create holder...");
        int layout = 0;
        layout = R.layout.ilong_center_pay_pass_item;
        return new CenterPayPassInputHolder(layout, parent, viewType,secret);
        
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // the last item is bound with position -1
    	holder.refreshData(datas.get(position), position ==datas.size()-1 ? -1 : position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addDatas(List<Object> datasAry) {
        if (datasAry != null && datas != null && datasAry.size() != 0) {
            ArrayList<Object> objects = new ArrayList<>();
            objects.addAll(datasAry);
            datas.addAll(0, datasAry);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addDatas, an empty list is accepted and becomes six blank slots. Two entries give
     * those two plus four empty strings; six or more entries are added unpadded.
     */
    public void addInputDatas(List<Object> datasAry) {
        if (datasAry != null && datas != null) {
            ArrayList<Object> objects = new ArrayList<>();
            objects.addAll(datasAry);

            // pad the input to six slots with empty entries
        	if(datasAry.size() < 6){
        		// The bound reads datasAry, which does not grow while objects does, so exactly 6
        		// minus the input size blanks are added.
        		for (int i = 0; i < 6-datasAry.size(); i++) {
					objects.add("");
				}
        	}
            datas.addAll(0, objects);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

}
