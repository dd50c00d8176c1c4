/*
 * Shows a 60-second-by-default countdown on a TextView, disabling it with a tips color while
 * ticking, then re-enabling it with the FormatUtils request text.
 */
package com.obrelin.base.widget

import android.os.CountDownTimer
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obrelin.base.baselibrary.R
import com.obrelin.base.utils.FormatUtils

class LyTimerDown(var textView: TextView, millisInFuture: Long = 60 * 1000, countDownInterval: Long = 1000) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        textView.text = FormatUtils.getRequestString()
        textView.isEnabled = true
        textView.setTextColor(textView.context.resources.getColor(FormatUtils.getAttrId(textView.context, R.attr.ds_sdk_button_null_text_color)))
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.setTextColor(ContextCompat.getColor(textView.context, FormatUtils.getAttrId(textView.context, R.attr.ds_sdk_tips_text_color)))
        // Integer division truncates, so 59999 ms left displays as "59s".
        textView.text = "${millisUntilFinished / 1000}s"
    }
}
