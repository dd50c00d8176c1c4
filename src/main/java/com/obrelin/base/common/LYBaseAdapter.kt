/*
 * Generic RecyclerView adapter that keeps its items in its own ArrayList copy and inflates one
 * item layout for every row. Mutators change mData and send the matching fine-grained
 * notifications. They add a full refresh when the new size equals the changed count, and they
 * rebind shifted rows after positional inserts and removals. Each bind attaches a click handler
 * that passes the row's holder, position and item to the registered listener, then hands view
 * filling to the subclass's bind.
 */
package com.obrelin.base.common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.beltevik.sdk.usercenter.adapter.LYBaseHolder

open abstract class LYBaseAdapter<T> : RecyclerView.Adapter<LYBaseHolder> {

    private var data: ArrayList<T> = arrayListOf()
    /**
     * Always a private copy of the caller's list. setNewData swaps in a new list, so a reference
     * obtained from getData goes stale after that call.
     */
    var mData: ArrayList<T>
    @LayoutRes
    protected var mItemLayoutRes = 0

    @JvmOverloads
    constructor(@LayoutRes layoutResId: Int, data: List<T>? = null) {
        val tdata = arrayListOf<T>()
        data?.forEach {
            tdata.add(it)
        }
        this.mData = tdata
        // A zero layout id leaves mItemLayoutRes at its default of 0.
        if (layoutResId != 0) {
            this.mItemLayoutRes = layoutResId
        }
    }

    /**
     * Sets no layout, so mItemLayoutRes stays 0 unless a subclass assigns it before rows are
     * created.
     */
    constructor(data: List<T>?){
        val tdata = arrayListOf<T>()
        data?.forEach {
            tdata.add(it)
        }
        this.mData = tdata
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun compatibilityDataSizeChanged(size: Int) {
        // Equal sizes mean the list was empty before an add, or is empty after a remove (count 0);
        // in either case the whole list is refreshed.
        if (mData.size == size) {
            notifyDataSetChanged()
        }
    }

    fun addData(@IntRange(from = 0L) position: Int, data: T) {
        mData.add(position, data)
        notifyItemInserted(position)
        compatibilityDataSizeChanged(1)
        // Rows after the insert moved down, and their click handlers still hold old positions, so
        // they are rebound. Inserting at 2 into 5 items gives size 6 and rebinds 4 rows starting
        // at 2.
        notifyItemRangeChanged(position, mData.size - position)
    }

    fun addData(data: T) {
        mData.add(data)
        notifyItemInserted(mData.size - 1)
        compatibilityDataSizeChanged(1)
    }

    fun addData(@IntRange(from = 0L) position: Int, newData: Collection<T>) {
        mData.addAll(position, newData)
        notifyItemRangeInserted(position, newData.size)
        compatibilityDataSizeChanged(newData.size)
        notifyItemRangeChanged(position, mData.size - position)
    }

    fun addData(newData: Collection<T>) {
        mData.addAll(newData)
        // New items sit at the end: 3 items plus 2 gives size 5 and an insert range starting at 3.
        notifyItemRangeInserted(mData.size - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    fun setData(@IntRange(from = 0L) index: Int, data: T) {
        mData[index] = data
        notifyItemChanged(index)
    }

    fun setData(data: ArrayList<T>) {
        setNewData(data)
    }

    fun remove(@IntRange(from = 0L) position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
        compatibilityDataSizeChanged(0)
        // Rebinds the rows that shifted up, so the positions their click handlers captured stay
        // correct.
        notifyItemRangeChanged(position, mData.size - position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: Collection<T>) {
        // Skips the copy when given mData itself, because clearing it first would lose the items.
        if (data !== mData) {
            mData.clear()
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<T>) {
        val list = arrayListOf<T>()
        data.forEach {
            list.add(it)
        }
        mData = list
        notifyDataSetChanged()
    }

    private var mOnItemClickListener: LYBaseHolder.OnItemClickListener<T>? = null

    fun setOnItemClickListener(onItemClickListener: LYBaseHolder.OnItemClickListener<T>?) {
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LYBaseHolder {
        // Applies the shared theme to the parent's context before inflating, so themed attributes
        // in the item layout resolve against it.
        parent.context.setTheme(BaseConstance.theme)
        return LYBaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    mItemLayoutRes,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: LYBaseHolder, position: Int) {
        val itemData = mData[position]
        //设置事件
        setOnItemClickListener(holder, itemData, position)
        //数据绑定
        bind(holder, itemData, position)

    }

    fun setOnItemClickListener(viewHolder: LYBaseHolder, itemData: T, position: Int) {
        // The lambda captures position and itemData at bind time, which is why shifts need the
        // range-changed notices above.
        viewHolder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(viewHolder, position, itemData)
        }
    }


    abstract fun bind(holder: LYBaseHolder, model: T, position: Int)

    fun getData():ArrayList<T>{
        return mData
    }
}
