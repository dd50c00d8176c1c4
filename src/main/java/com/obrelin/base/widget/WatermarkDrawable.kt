/*
 * Fills its bounds with repeated text lines drawn on a canvas rotated by mRotation. The diagonal
 * sets how far rows reach, so the rotated pattern still covers the area. Each line is shifted so
 * the text forms staggered columns.
 */
package com.obrelin.base.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.annotation.IntRange

import kotlin.math.sqrt

class WatermarkDrawable constructor(private val mText: String,private val mTextColor: Int = Color.RED,private val mTextSize: Float = 15f,private val mRotation: Float,private val digital: Int,private val row: Int) : Drawable() {
    private val mPaint = Paint()
    override fun draw(canvas: Canvas) {
        val width = bounds.right
        val height = bounds.bottom
        // For bounds 300×400 the diagonal is 500, which is the longest span the rotated text must
        // cover.
        val diagonal = sqrt((width * width + height * height).toDouble()).toInt()
        mPaint.color = mTextColor
        mPaint.textSize = mTextSize
        mPaint.isAntiAlias = true

        val textWidth = mPaint.measureText(mText)
        // Horizontal spacing reuses the text width, so the gap between copies is row text widths.
        val textHeight = textWidth
        // The vertical step is diagonal / digital, so diagonal 500 and digital 5 draw lines at y =
        // 100, 200, 300, 400 and 500.
        var posY = diagonal / digital
        var rowCount = 0
        canvas.drawColor(Color.TRANSPARENT)
        // save/restore keeps the rotation from affecting anything drawn on this canvas afterwards.
        canvas.save()
        canvas.rotate(mRotation)
        while (posY <= diagonal) {
            // each line starts shifted by (line index % row) text widths
            var posX = -width + rowCount++ % row * textWidth
            while (posX < width) {
                canvas.drawText(mText, posX, posY.toFloat(), mPaint)
                // With row 3 and a text width of 40 the copies land 120 px apart.
                posX += row * textHeight
            }
            posY += diagonal / digital
        }
        canvas.restore()
    }

    override fun setAlpha(@IntRange(from = 0, to = 255) alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
