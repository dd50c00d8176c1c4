/*
 * Backs a ListView of security questions, inflating one row layout per visible item and showing
 * each DataBean's question text. getView reuses recycled rows through the SafeQuestionViewHolder
 * stored in the row's tag, and hides the bottom divider only on the last row.
 */
package com.beltevik.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.model.SafeQuestionListModel;

import java.util.ArrayList;
import java.util.List;

public class SafeQuestionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the holder of the row that getView handled most recently; each call reassigns it
     * before use.
     */
    private SafeQuestionViewHolder viewHolder;
    private List<SafeQuestionListModel.DataBean> questions = new ArrayList<>();

    public SafeQuestionAdapter(Context context, List<SafeQuestionListModel.DataBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its holder built once and stored as its tag; a recycled row reads it
        // back instead of searching the view tree again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.popwindow_center_safe_item, null);
            viewHolder = new SafeQuestionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SafeQuestionViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled row may come from the last position. With 3
        // questions, only position 2 hides the line.
        if (position == questions.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        viewHolder.questionView.setText(questions.get(position).getQuestion());
        return convertView;
    }

    public class SafeQuestionViewHolder {
        public final TextView questionView;
        public final ImageView bottomLine;

        public SafeQuestionViewHolder(View view) {
            ImageView topLine = view.findViewById(R.id.line_top);
            questionView = view.findViewById(R.id.tv_center_safe_question);
            bottomLine = view.findViewById(R.id.line_bottom);
        }
    }
}
