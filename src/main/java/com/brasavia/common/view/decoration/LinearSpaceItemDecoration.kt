/*
 * Reserves a gap after items of a LinearLayoutManager list and paints a divider rectangle inside
 * it. getItemOffsets gives dividerSize of space below each item (vertical lists) or to its right
 * (horizontal lists), but only when the item's adapter position lies between leadingSkip and the
 * last index minus trailingSkip. onDraw walks the attached children with the same test and fills
 * that space. The Paint is built lazily on the first draw from dividerColor. offsetStart,
 * offsetEnd and firstItemOffset shorten or shift the drawn bar.
 */
package com.brasavia.common.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.mkbase.utils.AppContextHolder

/**
 * trailingSkip defaults to 1, so the last item gets neither a gap nor a divider unless the caller
 * passes 0.
 */
class LinearSpaceItemDecoration(
        private var orientation: Int = LinearLayoutManager.VERTICAL,
        private var leadingSkip: Int = 0,
        private var trailingSkip: Int = 1
) : RecyclerView.ItemDecoration() {

    companion object {
        private val DIVIDER_ATTRS = intArrayOf(
                android.R.attr.listDivider
        )
    }

    private var dividerPaint: Paint? = null
    private var dividerColor = 0
    private var dividerSize = 0
    private var offsetStart = 0
    private var offsetEnd = 0
    private var firstItemOffset = 0
    private val mContext: Context = AppContextHolder.getApp()

    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The matching restore at the end undoes the clip, so later drawing on this canvas is
        // unaffected.
        c.save()
        val top: Int
        val bottom: Int

        // With clipToPadding, the bar spans the padded content area and is clipped to it;
        // otherwise it runs the full height of the list.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                    parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        //最后一条item的index
        val lastIndex = state.itemCount - 1

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // 当前item的index
            val childIndex = parent.getChildAdapterPosition(child)
            val dp = dividerPaint
            if (childIndex >= leadingSkip
                    && childIndex <= lastIndex - trailingSkip
                    && dp != null) {
                // 前、后跳过n个item都不用画分割线
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The bar starts just past the child's right margin, where the gap reserved by
                // getItemOffsets begins.
                val left = child.right + params.rightMargin
                val right = left + dividerSize
                c.drawRect(
                        left.toFloat(),
                        (top + offsetStart).toFloat(),
                        right.toFloat(),
                        (bottom - offsetEnd).toFloat(),
                        dp
                )
            }
        }

        c.restore()
    }

    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                    left, parent.paddingTop,
                    right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        //最后一条item的index
        val lastIndex = state.itemCount - 1

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // 当前item的index
            val childIndex = parent.getChildAdapterPosition(child)
            val dp = dividerPaint
            if (childIndex >= leadingSkip
                    && childIndex <= lastIndex - trailingSkip
                    && dp != null) {
                // 前、后跳过n个item都不用画分割线
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The bar starts just past the child's bottom margin, where the reserved gap
                // begins.
                val top = child.bottom + params.bottomMargin
                val bottom = top + dividerSize

                c.drawRect(
                        (left + offsetStart).toFloat(),
                        (top + if (i == 0) firstItemOffset else 0).toFloat(),
                        (right - offsetEnd).toFloat(),
                        bottom.toFloat(),
                        dp
                )
            }
        }

        c.restore()
    }

    init {
        setOrientation(orientation)

        val a = mContext.obtainStyledAttributes(DIVIDER_ATTRS)
        a.recycle()
    }

    fun setOrientation(orientation: Int): LinearSpaceItemDecoration {
        // Any value other than the two LinearLayoutManager constants is rejected; returning this
        // lets calls be chained.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
            )
        }
        this.orientation = orientation
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //最后一条item的index
        val lastIndex = state.itemCount - 1
        //当前item的index
        val curPosition = parent.getChildAdapterPosition(view)
        //前、后跳过n个item都不用画分割线
        val needSetOffset = curPosition in leadingSkip..(lastIndex - trailingSkip)
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (needSetOffset) {
                // In vertical lists, position 0 also gets firstItemOffset above it, but only when
                // leadingSkip lets it into the range.
                val top = if (curPosition == 0) firstItemOffset else 0
                outRect.set(0, top, 0, dividerSize)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        } else {
            if (needSetOffset) {
                outRect.set(0, 0, dividerSize, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (dividerPaint == null) {
            dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            dividerPaint!!.style = Paint.Style.FILL
            dividerPaint!!.color = dividerColor
        }
        if (parent.layoutManager == null && dividerPaint == null) {
            return
        }

        // A vertical list stacks its items, so its dividers are horizontal bars below each item; a
        // horizontal list gets vertical bars to the right of each item.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(canvas, parent, state)
        } else {
            drawVerticalDividers(canvas, parent, state)
        }
    }
}
