/*
 * Draws a thirds grid over the whole view: two vertical and two horizontal white lines, one pixel
 * wide, placed at one third and two thirds of the current width and height on every draw.
 */
package com.drabelia.cameraview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CameraSupportLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var paint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 1f
    }

    init {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        // Integer division truncates, so on a 1000-pixel-wide view the lines fall at x=333 and
        // x=666, and the last column is one pixel wider.
        val wl = w / 3
        val hl = h / 3
        canvas.drawLine(wl.toFloat(), 0f, wl.toFloat(), h.toFloat(), paint)
        canvas.drawLine(2 * wl.toFloat(), 0f, 2 * wl.toFloat(), h.toFloat(), paint)
        canvas.drawLine(0f, hl.toFloat(), w.toFloat(), hl.toFloat(), paint)
        canvas.drawLine(0f, 2 * hl.toFloat(), w.toFloat(), 2 * hl.toFloat(), paint)
    }
}
