/*
 * Generic RecyclerView adapter base that keeps a mutable item list, inflates one layout per row
 * and hands each row's holder and item to a subclass's bind. onBindViewHolder first attaches the
 * optional item click listener and then calls bind, so subclasses only fill views. The add, set,
 * remove and replace methods change mData and send the matching RecyclerView notifications.
 * compatibilityDataSizeChanged forces a full refresh whenever the list goes from empty to filled,
 * or becomes empty.
 */
package com.beltevik.sdk.usercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class LYBaseAdapter<T> extends RecyclerView.Adapter<LYBaseHolder> {

    /**
     * Layout inflated for every row. It stays 0 when the list-only constructor is used, so a
     * subclass must assign it before onCreateViewHolder runs.
     */
    protected int mItemLayoutRes;
    /**
     * Live item list, never null after construction or setNewData because null input is replaced
     * by an empty ArrayList.
     */
    protected List<T> mData;

    private LYBaseHolder.OnItemClickListener<T> mOnItemClickListener;

    public LYBaseAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public LYBaseAdapter(List<T> data) {
        this(0, data);
    }

    public LYBaseAdapter(int layoutResId, List<T> data) {
        mData = (data == null ? new ArrayList<T>() : data);
        if (layoutResId != 0) {
            mItemLayoutRes = layoutResId;
        }
    }

    public void setNewData(List<T> data) {
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it show up at the next notification.
        mData = (data == null ? new ArrayList<T>() : data);
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, @NonNull T data) {
        mData.add(position, data);
        notifyItemInserted(position);
        compatibilityDataSizeChanged(1);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // Start index of the new block: with 2 items before and 3 added, the size is 5 and the
        // range starts at 2 with count 3.
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
        compatibilityDataSizeChanged(newData.size());
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index);
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position;
        notifyItemRemoved(internalPosition);
        // Size 0 matches only when the list has just become empty, which then triggers a full
        // refresh.
        compatibilityDataSizeChanged(0);
        // Rebinds every row after the removed one so their click listeners, which capture the
        // bound position, pick up the shifted position. The count runs from position to the end of
        // the list.
        notifyItemRangeChanged(internalPosition, mData.size() - internalPosition);
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // 不是同一个引用才清空列表
        if (data != mData) {
            // Clearing when data is mData would empty the very list about to be copied back,
            // leaving nothing.
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Calls notifyDataSetChanged when the list now holds exactly size items, meaning it was empty
     * before an add of size items. For example, adding 3 items to an empty list gives 3 == 3.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = mData == null ? 0 : mData.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public LYBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, since RecyclerView adds the view itself. It uses
        // whatever mItemLayoutRes holds at this moment.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mItemLayoutRes, parent, false);
        return new LYBaseHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull LYBaseHolder holder, int position) {
        T itemData = mData.get(position);
        setOnItemClickListener(holder, itemData, position);
        bind(holder, itemData, position);
    }

    /**
     * Replaces the row's click listener on each bind, capturing this bind's position and item. No
     * listener is attached while mOnItemClickListener is null.
     */
    protected void setOnItemClickListener(@NonNull final LYBaseHolder viewHolder, final T itemData, final int position) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder, position, itemData);
                }
            });
        }
    }

    public abstract void bind(@NonNull LYBaseHolder holder, T data, int position);


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Affects only rows bound after this call, because listeners are attached in onBindViewHolder.
     */
    public void setOnItemClickListener(LYBaseHolder.OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }


    @NonNull
    public List<T> getData() {
        // Returns the live list, so direct edits to it need a manual notify call.
        return mData;
    }
}
