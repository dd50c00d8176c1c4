/*
 * Shows short toasts and drops a repeat of the same text within 2000 ms of the last one shown.
 * lastShowTime and lastToastText are shared by every entry point and updated after each display.
 * showServerToast throttles on its tag, not on the shown text. It prefers the server-configured
 * text from getLanguageConfigInfo over the local string resource.
 */
package com.obrelin.base.utils

import android.content.Context
import android.widget.Toast
import com.obrelin.base.common.BaseConstance
import com.obrelin.base.common.getLanguageConfigInfo

object ToastUtils {
    // 防抖时间
    private const val THROTTLE_TIME = 2000
    // 上次显示的时间
    private var lastShowTime: Long = 0
    // 上次显示的字符串
    private var lastToastText: String? = null


    private fun shouldShow(newText: String?): Boolean {
        return !(newText == lastToastText && System.currentTimeMillis() - lastShowTime <= THROTTLE_TIME)
    }

    fun showServerToast(tag:String,sourceId: Int) {
        if (!shouldShow(tag)) {
            return
        }
        // With no activity or resources this is "", and the blank check in showShort(context,
        // string) then shows nothing.
        val toastBody = BaseConstance.activity?.resources?.getString(sourceId) ?: ""
        val serverText = getLanguageConfigInfo(tag)
        val text = (serverText ?: toastBody)
        showShort(text)
        lastToastText = tag
        lastShowTime = System.currentTimeMillis()
    }

    fun showShort(context: Context?, string: String?) {
        if (!shouldShow(string.toString())) {
            return
        }
        // This runs after the throttle check, so a null context or blank text returns here without
        // touching lastShowTime or lastToastText.
        if (null == context || string.isNullOrBlank()) {
            return
        }

        Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
        lastToastText = string
        lastShowTime = System.currentTimeMillis()
    }


    fun showShortMain(string: String) {
        if (!shouldShow(string)) {
            return
        }
        BaseConstance.activity?.run {
            runOnUiThread {
                showShort(this, string)
                lastToastText = string
                lastShowTime = System.currentTimeMillis()
            }
        }
    }

    fun showShort(string: String) {
        if (!shouldShow(string)) {
            return
        }
        BaseConstance.activity?.run {
            showShort(this, string)
            lastToastText = string
            lastShowTime = System.currentTimeMillis()
        }
    }



}
