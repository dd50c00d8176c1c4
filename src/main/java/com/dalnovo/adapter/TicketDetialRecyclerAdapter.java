/*
 * Renders a dynamic ticket form from a list of TicketForm entries, choosing one of four row
 * layouts from each entry's numeric type: single-line text, multi-line text, image picker or time
 * field. Text rows write trimmed input back into their TicketForm and notify the
 * OnItemTextChangedLsitener passed to the constructor. Image rows hand their form entry and this
 * adapter to a nested RecyclerViewImg, whose image changes come back through onChanged and trigger
 * a full refresh. The TicketForm list is the shared state: rows read labels, hints and saved input
 * from it and write edits into it.
 */
package com.dalnovo.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovo.adapter.holder.TicketHolder;
import com.dalnovo.fragment.TicketDetialFragment;
import com.dalnovo.model.TicketForm;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.view.RecyclerViewImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单适配器
 */
public class TicketDetialRecyclerAdapter extends RecyclerView.Adapter<TicketHolder> implements TicketDetialFragment.OnImgChanged {
    /**
     * Values returned by getItemViewType after parsing TicketForm.getType(); any other value
     * leaves onCreateViewHolder returning null.
     */
    private static final int ITEM_TYPE_SINGLELINE = 1;//单行输入框
    private static final int ITEM_TYPE_MULTIPLY = 2;// 多行输入框
    private static final int ITEM_TYPE_IMAGE = 3;//图片显示或者添加一个 +号
    private static final int ITEM_TYPE_TIME = 4;//时间输入框

    private List<TicketForm> fromlist;
    public Map<String, TicketImgRecyclerAdapter> imgData = new HashMap<>();
    private Activity c;

    private LayoutInflater mLayoutInflater;
    //列表适配器构造
    public TicketDetialRecyclerAdapter(Activity c, List<TicketForm> fromlist, OnItemTextChangedLsitener onTextChangedLsitener) {
        this.c = c;
        mLayoutInflater = LayoutInflater.from(c);
        this.fromlist = fromlist;
        // Every text watcher and onChanged call this listener directly, so it must not be null.
        this.onTextChanged = onTextChangedLsitener;
    }

    public List<TicketForm> getData() {
        return fromlist;
    }

    public void setData(List<TicketForm> fromlist) {
        this.fromlist = fromlist;
        notifyDataSetChanged();
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent and attachToRoot false, so they get the RecyclerView's
        // layout params while RecyclerView itself attaches them.
        TicketHolder holder = null;
        if (viewType == ITEM_TYPE_SINGLELINE) {
            holder = new SingleViewHolder(mLayoutInflater.inflate(ResUtil.getLayoutId(c, "item_lv_ticket_type_1"), parent, false));
        } else if (viewType == ITEM_TYPE_MULTIPLY) {
            holder = new MultiplyViewHolder(mLayoutInflater.inflate(ResUtil.getLayoutId(c, "item_lv_ticket_type_2"), parent, false));
        } else if (viewType == ITEM_TYPE_IMAGE) {
            holder = new ImageViewHolder(mLayoutInflater.inflate(ResUtil.getLayoutId(c, "item_lv_ticket_type_3"), parent, false));
        } else if (viewType == ITEM_TYPE_TIME) {
            holder = new TimeViewHolder(mLayoutInflater.inflate(ResUtil.getLayoutId(c, "item_lv_ticket_type_4"), parent, false));
        }
        return holder;
    }

    public static final String TAG = "TicketDetialRecyclerAdapter";
    public static final String TYPE_FLAG = "type_flag";

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        holder.setData(fromlist.get(position));
        final TicketForm ticketData = fromlist.get(position);
        // Every bound entry ends up with a non-null image list holding at least the TYPE_FLAG
        // marker; the image row counts this list and passes it on to RecyclerViewImg.
        if (ticketData.getImgList() == null) {
            ticketData.setImgList(new ArrayList<String>());
        }
        if (ticketData.getImgList().size() == 0) {
            //如果没有，添加区分图片类型标志位
            ticketData.getImgList().add(TYPE_FLAG);  //记录相对位置第一张图或者新增的图片
        }
        String label = "";
        // A must value of "1" prefixes the label with an asterisk; any other value leaves the
        // label bare.
        if(ticketData.getMust().equals("1")){  //1 必须
            label = "*";
        }
        if (holder instanceof SingleViewHolder) {
            final SingleViewHolder sinHolder = (SingleViewHolder) holder;
            // The tag records the position this row was bound for; the watcher reads it later.
            sinHolder.mEditText.setTag(position);
            sinHolder.mTextView.setText(label + fromlist.get(position).getLabel());
            sinHolder.mEditText.setHint(fromlist.get(position).getRemark());
            // A null or empty saved input clears the field, so a recycled row never shows another
            // entry's text.
            if(fromlist.get(position).getInputStr() != null && !fromlist.get(position).getInputStr().isEmpty()){
                sinHolder.mEditText.setText(fromlist.get(position).getInputStr());
            }else{
                sinHolder.mEditText.setText("");
            }
            // The watcher from the previous bind is removed first; otherwise a recycled EditText
            // would keep every old watcher and write edits into the rows it showed before.
            sinHolder.mEditText.removeTextChangedListener(sinHolder.watcher);
            sinHolder.mEditText.addTextChangedListener(sinHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Edits are stored only while the bound position still equals the holder's
                    // adapter position, so a stale index or -1 is never written. The stored text
                    // is trimmed, but the listener receives the raw text.
                    if ((int) sinHolder.mEditText.getTag() == holder.getAdapterPosition()) {  //注意如果绑定getdapterPostion 那么改变
                        fromlist.get(holder.getAdapterPosition()).setInputStr(s.toString().trim());
                        onTextChanged.onTextChanged(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else if (holder instanceof MultiplyViewHolder) {
            final MultiplyViewHolder mulHolder = (MultiplyViewHolder) holder;
            mulHolder.mEditText.setTag(position);
            mulHolder.mTextView.setText(label + fromlist.get(position).getLabel());
            mulHolder.mEditText.setHint(fromlist.get(position).getRemark());
            if(fromlist.get(position).getInputStr()!= null && !fromlist.get(position).getInputStr().isEmpty()){
                mulHolder.mEditText.setText(fromlist.get(position).getInputStr());
            }else{
                mulHolder.mEditText.setText("");
            }
            // Same watcher swap and position check as the single-line row.
            mulHolder.mEditText.removeTextChangedListener(mulHolder.watcher);
            mulHolder.mEditText.addTextChangedListener(mulHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if ((int) mulHolder.mEditText.getTag() == holder.getAdapterPosition()) {  //注意如果绑定getdapterPostion 那么改变
                        fromlist.get(holder.getAdapterPosition()).setInputStr(s.toString().trim());
                        onTextChanged.onTextChanged(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imgHolder = (ImageViewHolder) holder;
            imgHolder.textMark.setText(fromlist.get(position).getRemark());
            // The remark is drawn in a fixed opaque ARGB colour.
            imgHolder.textMark.setTextColor(0xff999999);
            imgHolder.textImgLabel.setText(label + ticketData.getLabel().trim());
            RecyclerViewImg recylcer = ((ImageViewHolder) holder).rv_img;
            // Passing this adapter as the OnImgChanged callback lets the nested image list call
            // back into onChanged.
            recylcer.initView(ticketData, TicketDetialRecyclerAdapter.this);

            // A size under 2 means the list holds only the TYPE_FLAG marker, so the prompt label
            // shows. Once an image is added (size 2 or more), the label is hidden but INVISIBLE
            // keeps its space.
            if (ticketData.getImgList() != null && ticketData.getImgList().size() < 2) {
                imgHolder.textImgLabel.setVisibility(View.VISIBLE);
            } else {
                imgHolder.textImgLabel.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof TimeViewHolder) {
            final TimeViewHolder timHolder = (TimeViewHolder) holder;
            timHolder.mTextView.setText(label + fromlist.get(position).getLabel());
            timHolder.mEditText.setHint(fromlist.get(position).getRemark());
            timHolder.mEditText.setTag(position);
            if(fromlist.get(position).getInputStr() != null && !fromlist.get(position).getInputStr().isEmpty()){
                timHolder.mEditText.setText(fromlist.get(position).getInputStr());
            }else{
                timHolder.mEditText.setText("");
            }
            // Time rows share the text path: whatever text is set in the field is stored and
            // reported the same way as typed input.
            timHolder.mEditText.removeTextChangedListener(timHolder.watcher);
            timHolder.mEditText.addTextChangedListener(timHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if ((int) timHolder.mEditText.getTag() == holder.getAdapterPosition()) {  //注意如果绑定getdapterPostion 那么改变
                        fromlist.get(holder.getAdapterPosition()).setInputStr(s.toString().trim());
                        onTextChanged.onTextChanged(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
    /**
     * Holds the label, the input field and the watcher currently attached to that field, so the
     * next bind can remove that watcher.
     */
    class SingleViewHolder extends TicketHolder {
        public TextView mTextView;
        public EditText mEditText;
        Object tag;
        TextWatcher watcher;
        public SingleViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(ResUtil.getId(c, "tv_label"));
            mEditText = itemView.findViewById(ResUtil.getId(c, "ev"));
        }
    }
    class MultiplyViewHolder extends TicketHolder {
        TextWatcher watcher;
        private TextView mTextView;
        public EditText mEditText;
        MultiplyViewHolder(View view) {
            super(view);
            mTextView = itemView.findViewById(ResUtil.getId(c, "tv_label"));
            mEditText = itemView.findViewById(ResUtil.getId(c, "ev"));
        }
    }
    class ImageViewHolder extends TicketHolder {
        public TicketImgRecyclerAdapter adapter;
        /**
         * Field initialisers run after super(view), so itemView is already set when these views
         * are looked up.
         */
        private TextView textMark = itemView.findViewById(ResUtil.getId(c,"ilong_text_mark"));
        public RecyclerViewImg rv_img = itemView.findViewById(ResUtil.getId(c, "rv_img"));
        public TextView textImgLabel = itemView.findViewById(ResUtil.getId(c, "ilong_text_select_img"));
        ImageViewHolder(View view) {
            super(view);
        }
    }
    class TimeViewHolder extends TicketHolder {
        TextWatcher watcher;
        public TextView mTextView;
        public EditText mEditText;
        public TimeViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(ResUtil.getId(c, "tv_label"));
            mEditText = view.findViewById(ResUtil.getId(c, "ev"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the entry's type string on each call; a non-numeric type throws
        // NumberFormatException.
        return Integer.parseInt(fromlist.get(position).getType()); //根据状态位确定当前位置的类型
    }

    @Override
    public int getItemCount() {
        return fromlist.size();
    }

    //选择图片后，通知进行刷新实现 item 里面的recyclerView进行刷新
    @Override
    public void onChanged() {
        // The listener is told with an empty string, then every row is rebound, which calls
        // initView again on each nested image list.
        onTextChanged.onTextChanged("");
        notifyDataSetChanged();
    }

    public OnItemTextChangedLsitener onTextChanged;
//Lis接口
    public interface OnItemTextChangedLsitener {
        void onTextChanged(CharSequence s);
    }



}
