/*
 * Turns a list of PayModeInfo entries into clickable RecyclerView rows that show each mode's name
 * and icon. onCreateViewHolder picks a row layout from the device orientation. In landscape it
 * also uses the left/right view type that getItemViewType derives from position parity.
 * onBindViewHolder then fills the row. Each holder forwards taps to the OnItemClickListener given
 * to the constructor, and writes its measured height into the adapter's shared itemHeight field
 * before drawing.
 */
package com.beltevik.sdk.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.modle.PayModeInfo;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PayModeListAdapter extends RecyclerView.Adapter<PayModeListAdapter.PayModeViewHolder> {

    /**
     * Every row click calls this directly, so it must not be null once rows are shown.
     */
    private OnItemClickListener listener;
    private ArrayList<PayModeInfo> payModes;
    private Context context;
    /**
     * onBindViewHolder only compares this against -1, so any other value, including the default 0,
     * marks the first row selected.
     */
    private int selectedPosition = 0;
    /**
     * All rows share this one field, so it holds the height from whichever row ran its pre-draw
     * callback last.
     */
    private int itemHeight;


    enum PayPosition {
        LEFT, RIGHT
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public PayModeListAdapter(ArrayList<PayModeInfo> payModeInfos, Context context, boolean isCrossScreen,
                              OnItemClickListener listener) {
        this.payModes = payModeInfos;
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(PayModeViewHolder holder, int position) {
        Log.e("Tag", "index: " + position);
        holder.nameView.setText(payModes.get(position).getPayModeName());
        holder.iconView.setBackgroundResource(payModes.get(position).getPayModeIcon());
        // Every bind resets the indicator and the selected state, because a recycled holder may
        // still carry the look of the row it showed before.
        holder.selectedView.setBackgroundResource(R.mipmap.ilong_v2_pay_status_uncheck);
        holder.itemView.setSelected(false);
        if (position == 0 && selectedPosition != -1) {
            holder.itemView.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return payModes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates layouts by parity: position 0 gives LEFT (ordinal 0), and position 3 gives 3
        // % 2 = 1, so RIGHT (ordinal 1).
        return ((position % 2 == 0) ? PayPosition.LEFT.ordinal() : PayPosition.RIGHT.ordinal());
    }

    @Override
    public PayModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // In landscape the view type picks the left or right layout; in portrait it is ignored and
        // every row uses the centered layout.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (viewType == PayPosition.LEFT.ordinal()) {
                view = LayoutInflater.from(context).inflate(R.layout.ilong_pay_type_item_left, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ilong_pay_type_item_right, null);
            }
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(context).inflate(R.layout.ilong_pay_type_item_center, null);

        }
        return new PayModeViewHolder(view);
    }

    class PayModeViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedView;


        public PayModeViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.pay_type_item_icon_iv);
            nameView = itemView.findViewById(R.id.pay_type_item_name_tv);
            selectedView = itemView.findViewById(R.id.pay_type_item_selected_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder was bound.
                    listener.onItemClick(getPosition());
                }
            });
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    // Returning true lets the draw go ahead; the listener stays registered, so the
                    // height is refreshed on every pre-draw.
                    return true;
                }
            });
        }
    }
}
