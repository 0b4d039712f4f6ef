/*
 * Gives each item except the last a bottom offset and fills that gap with a rectangle drawn in
 * onDraw, beneath the items. Both methods skip the same positions, so the last item and views
 * without a position get neither the gap nor the bar.
 */
package com.brasavia.common.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line below every item of a vertical list but the last: 1 px light grey unless set.
 */
class DefaultDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private var dividerHeight = 1
    private val paint = Paint().apply { color = Color.parseColor("#E5E5E5") }

    /**
     * Height in pixels, used both for the reserved gap and for the drawn bar.
     */
    fun setDivider(height: Int) {
        dividerHeight = height
    }

    /** A color of 0 is transparent, so the line only leaves a gap. */
    fun setColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
                continue
            }
            // The bar starts at the child's bottom edge, shifted by its translation so it follows
            // an animating item. For a 1 px height under a child ending at y=200, it covers 200 to
            // 201.
            val top = child.bottom + child.translationY
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
