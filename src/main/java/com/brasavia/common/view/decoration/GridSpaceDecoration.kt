/*
 * Insets each item of a GridLayoutManager grid so every column (or every row, in a horizontal
 * grid) loses the same total space, while the outer sides get their own edge widths. The first
 * getItemOffsets call caches the layout manager and span count, and it throws for any other
 * manager type. Vertical grids go through setHorizontalOffsets, which splits the across-span
 * insets with the mutually recursive computeLeft and computeRight and uses half the vertical
 * spacing between rows. Horizontal grids go through setVerticalOffsets, which mirrors this with
 * computeTop and computeBottom.
 */
package com.brasavia.common.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.LayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceDecoration constructor(
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0,
    private val leftEdge: Int = 0,
    private val rightEdge: Int = 0,
    private val topEdge: Int = 0,
    private val bottomEdge: Int = 0
) : RecyclerView.ItemDecoration() {

    constructor(horizontalSpacing: Int, verticalSpacing: Int) : this(
        horizontalSpacing, verticalSpacing, 0, 0, 0, 0
    )

    private var layoutManager: GridLayoutManager? = null

    private var spanCount: Int = 0

    /**
     * The span count and manager are read only once, so a later change of either is not reflected.
     */
    private var needInit = true

    /**
     * Mirrors computeRight along the span axis. The last span takes bottomEdge, spans from
     * spanCount / 2 onward derive from the span after them, and earlier spans derive from their
     * own top, so the recursion always ends at span 0 or spanCount - 1.
     */
    private fun computeBottom(position: Int, itemEdge: Int): Int {
        return when {
            position == spanCount - 1 -> //最后一行（下）
                bottomEdge
            position >= spanCount / 2 -> //后半部分(以spanCount／2为分隔线)
                verticalSpacing - computeTop(position + 1, itemEdge)
            else -> //前半部分(以spanCount／2为分隔线)
                itemEdge - computeTop(position, itemEdge)
        }
    }

    /**
     * Each span's left plus its right equals itemEdge, and a span's right plus the next span's
     * left equals horizontalSpacing. Spans below spanCount / 2 are solved from the left edge, the
     * rest from the right edge. For example, with 3 spans, spacing 9 and both edges 0, itemEdge is
     * 6, giving lefts 0, 3, 6 and rights 6, 3, 0: every gap is 9 and every column loses 6.
     */
    private fun computeLeft(spanIndex: Int, itemEdge: Int): Int {
        return when {
            spanIndex == 0 -> //第一列（左）
                leftEdge
            spanIndex >= spanCount / 2 -> //后半部分(以spanCount／2为分隔线)
                itemEdge - computeRight(spanIndex, itemEdge)
            else -> //前半部分(以spanCount／2为分隔线)
                horizontalSpacing - computeRight(spanIndex - 1, itemEdge)
        }
    }

    private fun computeRight(spanIndex: Int, itemEdge: Int): Int {
        return when {
            spanIndex == spanCount - 1 -> //最后一列（右）
                rightEdge
            spanIndex >= spanCount / 2 -> //后半部分(以spanCount／2为分隔线)
                horizontalSpacing - computeLeft(spanIndex + 1, itemEdge)
            else -> //前半部分(以spanCount／2为分隔线)
                itemEdge - computeLeft(spanIndex, itemEdge)
        }
    }

    private fun computeTop(position: Int, itemEdge: Int): Int {
        return when {
            position == 0 -> //第一行（上）
                topEdge
            position >= spanCount / 2 -> //后半部分(以spanCount／2为分隔线)
                itemEdge - computeBottom(position, itemEdge)
            else -> //前半部分(以spanCount／2为分隔线)
                verticalSpacing - computeBottom(position - 1, itemEdge)
        }
    }

    private fun setVerticalOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State,
        itemCount: Int
    ) {
        val layoutParams = view.layoutParams as LayoutParams
        val currentPosition = parent.getChildAdapterPosition(view)

        val spanSize = layoutParams.spanSize
        val spanIndex = layoutParams.spanIndex
        // The total inset per span is (spacing × gaps + both edges) / spans, truncated to Int. For
        // example, 3 spans, spacing 10 and edges 10 give 40 / 3 = 13, so gaps can come out a pixel
        // off the requested spacing.
        val itemHeight = ((verticalSpacing * (spanCount - 1) + topEdge + bottomEdge) * 1f / spanCount).toInt()
        val top = computeTop(spanIndex, itemHeight)
        outRect.top = top
        // A full-span item takes the start offset of span 0 and the bottom edge.
        if (spanSize == 0 || spanSize == spanCount) {//itemView宽度占满单行LayoutManager的所有空间，直接跳过
            outRect.bottom = bottomEdge
        } else {
            // An item covering several spans takes its far side from the last span it covers,
            // spanIndex + spanSize - 1.
            val rightPosition = spanIndex + spanSize - 1
            outRect.bottom = computeBottom(rightPosition, itemHeight)
        }

        outRect.left = horizontalSpacing / 2
        outRect.right = horizontalSpacing / 2
        //这里处理每行第一个
        if (isFirstInRow(currentPosition, itemCount)) {
            outRect.left = leftEdge
        }
        //这里处理每行最后一个
        if (isInLastRow(currentPosition, itemCount)) {
            outRect.right = rightEdge
        }
    }

    private fun setHorizontalOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State,
        itemCount: Int
    ) {
        val layoutParams = view.layoutParams as LayoutParams
        val currentPosition = parent.getChildAdapterPosition(view)

        val itemWidth = ((horizontalSpacing * (spanCount - 1) + leftEdge + rightEdge) * 1f / spanCount).toInt()
        val spanSize = layoutParams.spanSize
        val spanIndex = layoutParams.spanIndex
        val left = computeLeft(spanIndex, itemWidth)
        outRect.left = left
        // A full-span item has spanIndex 0, so it gets leftEdge on one side and rightEdge on the
        // other.
        if (spanSize == 0 || spanSize == spanCount) {//itemView宽度占满单行LayoutManager的所有空间，直接跳过
            outRect.right = rightEdge
        } else {
            val rightPosition = spanIndex + spanSize - 1
            outRect.right = computeRight(rightPosition, itemWidth)
        }

        outRect.top = verticalSpacing / 2
        outRect.bottom = verticalSpacing / 2
        //这里处理第一行
        if (isFirstInRow(currentPosition, itemCount)) {
            outRect.top = topEdge
        }
        //这里处理最后一行
        if (isInLastRow(currentPosition, itemCount)) {
            outRect.bottom = bottomEdge
        }
    }

    private fun initSpanCount(parent: RecyclerView) {
        val layoutManger = parent.layoutManager
        if (layoutManger !is GridLayoutManager) {
            throw IllegalArgumentException("LayoutManger must instance of GridLayoutManager while using GridSpaceDecoration")
        }
        layoutManager = layoutManger
        spanCount = layoutManger.spanCount
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (needInit) {
            initSpanCount(parent)
            needInit = false
        }
        // An adapter must be set; its item count is used to find the last span group.
        val itemCount = parent.adapter!!.itemCount
        // A vertical grid lays its spans side by side, so its spans are split horizontally.
        if (layoutManager!!.orientation == LinearLayoutManager.VERTICAL) {
            setHorizontalOffsets(outRect, view, parent, state, itemCount)
        } else {
            setVerticalOffsets(outRect, view, parent, state, itemCount)
        }
    }

    protected fun isFirstInRow(position: Int, itemCount: Int): Boolean {
        if (itemCount <= 0) {
            return false
        }
        val spanSizeLookup = layoutManager!!.spanSizeLookup
        val currentRowGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount)
        val firstGroupIndex = spanSizeLookup.getSpanGroupIndex(0, spanCount)
        return currentRowGroupIndex == firstGroupIndex
    }

    protected fun isLastInRow(layoutParams: LayoutParams, position: Int): Boolean {
        val spanIndex = layoutParams.spanIndex + layoutParams.spanSize
        return spanIndex == spanCount
    }

    protected fun isInLastRow(position: Int, itemCount: Int): Boolean {
        if (itemCount <= 0) {
            return false
        }
        val spanSizeLookup = layoutManager!!.spanSizeLookup
        val currentRowGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount)
        // The last row is the span group that holds the final adapter position.
        val lastGroupIndex = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)
        return currentRowGroupIndex == lastGroupIndex
    }
}
