/*
 * Feeds a list view one row per ChangeModel: a title from titleData at the same position, the
 * model's content, and an image resource from its permissionKey, reusing convertView or inflating
 * layout_item.
 */
package com.obrelin.permission.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.obrelin.permission.framework_permission.R
import com.obrelin.permission.model.ChangeModel

class MyAdapter(private val titleData: List<String>, private val context: Context, private val data: List<ChangeModel>) : BaseAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView ?: View.inflate(context, R.layout.layout_item, null)
        val title = convertView?.findViewById<TextView>(R.id.title)
        val image=convertView?.findViewById<ImageView>(R.id.image)
        val content = convertView?.findViewById<TextView>(R.id.content)
        // titleData is indexed by the data position, so it needs at least as many entries as data
        // or this throws.
        title?.text = titleData[position]
        content?.text =data[position].content
        // When permissionKey is null no image is set, so a reused row keeps the picture it showed
        // before.
        data[position].permissionKey?.getImageInfo()?.let { image?.setImageResource(it) }
        return convertView!!
    }

}
