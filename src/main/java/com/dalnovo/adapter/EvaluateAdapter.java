/*
 * Binds a list of feedback options to tappable text items and keeps a list of the ids the user has
 * selected. Each bind restores the selected state from that id list, because rows are recycled.
 * Each click toggles the view and adds or removes the option's id, looked up at the row's current
 * adapter position. getSeletedFeed exposes the live id list to the caller.
 */
package com.dalnovo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnovo.model.ReqFeedbackModel;
import com.dalnovo.tool.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateViewHolder> {
    private Context context;
    private List<ReqFeedbackModel.DataBean.Feedback> datas;
    /**
     * Holds option ids rather than positions, so selections stay correct when rows are recycled or
     * rebound.
     */
    private List<String> seletedEva = new ArrayList<>();

    public EvaluateAdapter(Context context, List<ReqFeedbackModel.DataBean.Feedback> list) {
        this.context = context;
        this.datas = list;
    }

    public List<ReqFeedbackModel.DataBean.Feedback> getDatas() {
        return datas;
    }

    public void setDatas(List<ReqFeedbackModel.DataBean.Feedback> datas) {
        // Replaces the list without notifying the RecyclerView.
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final EvaluateViewHolder viewHolder, int position) {
        viewHolder.content_tv.setText(datas.get(position).getName());
        viewHolder.content_tv.setSelected(seletedEva.contains(datas.get(position).getId()));
        viewHolder.content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                try {
                    if (v.isSelected()) {
                        // getAdapterPosition is read at click time instead of capturing position,
                        // so the id matches the row's current place in the list; the catch covers
                        // any failure of that lookup, such as when there is no valid position.
                        seletedEva.add(datas.get(viewHolder.getAdapterPosition()).getId()); //记录选择
                    } else {
                        seletedEva.remove(datas.get(viewHolder.getAdapterPosition()).getId()); //移除选择
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<String> getSeletedFeed() {
        // Returns the adapter's own list, so the caller sees later toggles in it.
        return seletedEva;   //给出选择表
    }

    @Override
    public EvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int mainViewID = ResUtil.getLayoutId(context, "ilong_evaluate_item");
        View mainView = LayoutInflater.from(context).inflate(mainViewID, null);
        return new EvaluateViewHolder(mainView);
    }

    public class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private TextView content_tv;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            this.content_tv = itemView.findViewById(ResUtil.getId(context, "ilong_evaluate_item_content"));
        }
    }
}
