/*
 * Counts down like LyTimerDown, but also disables a second view on each tick and re-enables both
 * views on finish. While ticking, the TextView gets the themed tips color and shows the remaining
 * seconds. On finish its text comes from FormatUtils.getRequestString().
 */
package com.obrelin.base.widget

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obrelin.base.baselibrary.R
import com.obrelin.base.utils.FormatUtils

/**
 * Both views must share the timer's lifetime, since onTick and onFinish write to them.
 */
class LyViewTimerDown(var textView: TextView, var view: View, millisInFuture: Long = 60 * 1000, countDownInterval: Long = 1000) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        textView.text = FormatUtils.getRequestString()
        textView.isEnabled = true
        view.isEnabled = true
        textView.setTextColor(textView.context.resources.getColor(FormatUtils.getAttrId(textView.context, R.attr.ds_sdk_button_null_text_color)))
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        view.isEnabled = false
        textView.setTextColor(ContextCompat.getColor(textView.context, FormatUtils.getAttrId(textView.context, R.attr.ds_sdk_tips_text_color)))
        textView.text = "${millisUntilFinished / 1000}s"
    }
}
