/*
 * Draws a repeated text watermark over an Activity by adding a full-size View whose background is
 * a WatermarkDrawable. The drawable is built from the configured text, color, size, rotation and
 * two counts. Setters return the instance for chaining before show is called. show first removes
 * the previously tracked layer from the given activity's content, and the shared instance keeps
 * its settings across calls.
 */
package com.obrelin.base.common

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.obrelin.base.widget.WatermarkDrawable
import kotlin.jvm.JvmStatic

class Watermark {

    private var view: View? = null
    private var mText: String = ""
    private var mTextColor: Int = Color.GRAY
    private var mTextSize: Float = 18f
    private var mRotation: Float = -25f
    private var lineDigital: Int = 10
    private var rowDigital: Int = 2

    fun clear(activity: Activity) {
        view?.apply {
            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                ?.removeView(this)
            // The reference is dropped even if the layer was not found in this activity's content.
            view = null
        }
    }

    fun show(activity: Activity) {
        clear(activity)
        if (mText.isBlank()){
            // Falls back to the user id when no text is set; that id then stays in mText for later
            // calls.
            mText = BaseConstance.userInfo?.id ?: ""
        }
        if (mText.isBlank()){
            // With no text and no user id, nothing is drawn.
            return
        }
        val watermarkDrawable =
            WatermarkDrawable(mText, mTextColor, mTextSize, mRotation, lineDigital, rowDigital)
        val contentView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val layer = View(activity)
        layer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layer.background = watermarkDrawable
        view = layer
        // Added last to the content ViewGroup, so it draws above the existing children.
        contentView?.addView(layer)
    }

    fun setLineDigital(digital: Int): Watermark{
        lineDigital = digital
        return this
    }

    fun setROWDigital(digital: Int): Watermark{
        rowDigital = digital
        return this
    }

    fun setRotation(rotation: Float): Watermark {
        mRotation = rotation
        return this
    }

    fun setText(text: String): Watermark {
        mText = text
        return this
    }

    fun setTextColor(color: Int): Watermark {
        mTextColor = color
        return this
    }

    fun setTextSize(size: Float): Watermark {
        mTextSize = size
        return this
    }

    companion object {
        @JvmStatic
        val instance: Watermark by lazy {
            Watermark()
        }
    }

}
