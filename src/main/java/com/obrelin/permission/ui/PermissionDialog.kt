/*
 * Shows the permission prompt as a dialog fragment that the user cannot cancel. It reads the
 * PermissionParam from its arguments and builds a sentence from two string resources, with each
 * agreement title made a blue clickable link. It also sets the heading and fills the list from the
 * permission entries. Every user action reports through the callback held by the PermissionManager
 * singleton: links send their tag, while the agree and refuse buttons report succeed or fail and
 * then dismiss the dialog.
 */
package com.obrelin.permission.ui

import android.app.DialogFragment
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.obrelin.permission.adapter.MyAdapter
import com.obrelin.permission.framework_permission.R
import com.obrelin.permission.model.ChangeModel
import com.obrelin.permission.model.ClickItem
import com.obrelin.permission.model.PermissionParam

import java.util.ArrayList

// 继承自 DialogFragment
open class PermissionDialog : DialogFragment() {
    private var permissionParam: PermissionParam? = null
    private var agree: TextView? = null
    private var content: TextView? = null
    private var title: TextView? = null
    private var refused: TextView? = null
    private var listView: ListView? = null
    private var rootView: View? = null

    companion object {
        /**
         * Bundle key under which PermissionManager stores the serialized PermissionParam.
         */
        const val TAG: String = "TAG"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置无标题样式
        setStyle(STYLE_NO_TITLE, R.style.PERMISSION_Theme)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_permission, container)!!
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or of another type, permissionParam stays null and the dialog
        // shows only the fixed texts, with the adapter given empty lists.
        arguments?.let { _arguments ->
            _arguments.getSerializable(TAG)?.let {
                if (it is PermissionParam) {
                    this@PermissionDialog.permissionParam = it
                }
            }
        }
        initView()
    }


    private fun initView() {
        //设置点击外部不能取消

        this.dialog?.setCancelable(false)
        // With back and outside touches both blocked, closing is left to the agree and refuse
        // buttons.
        this.dialog?.setCanceledOnTouchOutside(false)
        listView = rootView?.findViewById(R.id.listView)
        title = rootView?.findViewById(R.id.title)
        agree = rootView?.findViewById(R.id.agree)
        refused = rootView?.findViewById(R.id.refused)
        content = rootView?.findViewById(R.id.content)
        this.permissionParam?.agreementList?.keys?.forEach { }


        // HashMap iteration gives the links in no guaranteed order, not in the order addAgreement
        // was called.
        val linkList = ArrayList<ClickItem>().also { list ->
            this.permissionParam?.agreementList?.keys?.forEach {
                list.add(ClickItem(it, this.permissionParam?.agreementList?.get(it) as String))
            }
        }

        val spanString = SpannableStringBuilder()
        val string1 = activity.getString(R.string.ex_1)
        spanString.append(string1)
        //记录循环位置
        var startOff = string1.length
        // Each link's span starts at startOff, and for every link but the last it also covers the
        // following separator. Example: an ex_1 of length 6 with titles "AB" then "CDE" gives
        // spans 6..9 and 9..12, leaving startOff at 12, where ex_2 begins.
        linkList.forEachIndexed { index, clickItem ->
            spanString.append(clickItem.permissionKey)
            if (index != linkList.size - 1) {
                spanString.append("、")
            }
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 回调被点击协议对应的 tag
                    linkList[index].content?.let {
                        // The callback is read at click time, so it is whichever one the latest
                        // PermissionManager.show call stored.
                        PermissionManager.instance.permissionCallBack?.agreementClick(it)
                    }
                }
            }
            val colorSpan = ForegroundColorSpan(Color.parseColor("#2962FF"))
            spanString.setSpan(
                colorSpan,
                startOff,
                if (index != linkList.size - 1) startOff + 1 + clickItem.permissionKey?.length!! else startOff + clickItem.permissionKey?.length!!,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                clickableSpan,
                startOff,
                if (index != linkList.size - 1) startOff + 1 + clickItem.permissionKey?.length!! else startOff + clickItem.permissionKey?.length!!,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //设置循环每个链接开始的位置偏移量
            startOff += if (index != linkList.size - 1) clickItem.permissionKey?.length!! + 1 else clickItem.permissionKey?.length!!

        }

        spanString.append(activity.getString(R.string.ex_2))

        // 为了使 ClickableSpan 可以响应点击事件，调用以下方法设置 TextView 的 movementMethod 属性。
        this.content?.movementMethod = LinkMovementMethod.getInstance()
        // 把 spanString 赋给 Textview 使其显示在界面上
        this.content?.text = spanString

        // With no title set, the heading keeps the layout's own text.
        this.permissionParam?.title?.let {
            this.title?.text = it
        }

        // Each button reports before dismissing; with a null callback the dialog still dismisses.
        this.agree?.setOnClickListener {
            /** 用户同意  **/
            PermissionManager.instance.permissionCallBack?.succeed()
            this.dismiss()
        }


        this.refused?.setOnClickListener {
            /** 用户拒绝  **/
            PermissionManager.instance.permissionCallBack?.fail()
            this.dismiss()
        }


        initListView()
    }

    /**
     * Flattens every item's map into one ChangeModel per entry and gathers titles separately.
     * Items from addPermission carry one entry and one title each, so both lists line up by index.
     */
    private fun initListView() {
        val linkList = ArrayList<ChangeModel>()
        val titleList = ArrayList<String>()
        this.permissionParam?.permissionList?.forEach { item ->
            item.permissionKey?.forEach {
                linkList.add(ChangeModel(it.key, it.value))
            }
            item.title?.let {
                titleList += it
            }
        }

        // The adapter is set only while the fragment is attached to an activity.
        activity?.let {
            val adapter = MyAdapter(titleList, it, linkList)
            this.listView?.adapter = adapter
        }
    }


}
