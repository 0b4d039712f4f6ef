/*
 * Reserves space after each row of a RecyclerView and paints one drawable into that space, in
 * either orientation. getItemOffsets and onDraw apply the same skip rule, so a hidden last divider
 * neither takes space nor is drawn. The drawable starts as the theme's listDivider and can be
 * replaced at any time. When it is null, no space is reserved and nothing is drawn.
 */
package com.brasavia.common.view.pop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider between the rows of a pop list, drawn with a drawable (the theme's listDivider until
 * setDrawable); the last row's divider can be left out.
 */
class PopItemDecoration(context: Context, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    private var divider: Drawable?
    private var hideLastDivider = false
    private val bounds = Rect()

    init {
        val ta = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = ta.getDrawable(0)
        ta.recycle()
    }

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    fun setHideLastDivider(hide: Boolean) {
        hideLastDivider = hide
    }

    fun setShowLastDivider(show: Boolean) = setHideLastDivider(!show)

    /**
     * A view with no adapter position, such as one being removed, counts as last, so it gets no
     * divider while hiding is on.
     */
    private fun isLast(parent: RecyclerView, view: View, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position == RecyclerView.NO_POSITION || position == state.itemCount - 1
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val d = divider
        if (d == null || (hideLastDivider && isLast(parent, view, state))) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Any orientation other than VERTICAL is handled as horizontal, and the drawable's
        // intrinsic width is reserved on the right.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, d.intrinsicHeight)
        } else {
            outRect.set(0, 0, d.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hideLastDivider && isLast(parent, child, state)) {
                continue
            }
            // The bounds include the reserved offset, so the divider ends at the decorated edge.
            // Adding the child's translation keeps the divider with a row that is animating.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == LinearLayoutManager.VERTICAL) {
                val bottom = bounds.bottom + Math.round(child.translationY)
                d.setBounds(
                    parent.paddingLeft, bottom - d.intrinsicHeight,
                    parent.width - parent.paddingRight, bottom
                )
            } else {
                val right = bounds.right + Math.round(child.translationX)
                d.setBounds(
                    right - d.intrinsicWidth, parent.paddingTop,
                    right, parent.height - parent.paddingBottom
                )
            }
            d.draw(c)
        }
    }
}
