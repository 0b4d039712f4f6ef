package com.brasavia.common.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal gaps for a GridLayoutManager list split into sections by full-span items (section
 * headers). Within a section the items keep the same width: gapHorizontal between columns,
 * sectionEdgeHPadding at the left and right edges, gapVertical between rows and
 * sectionEdgeVPadding above the first and below the last row. Headers get no offsets. All values
 * are pixels.
 */
class GridSectionAverageGapItemDecoration(
    private val gapHorizontal: Float,
    private val gapVertical: Float,
    private val sectionEdgeHPadding: Float,
    private val sectionEdgeVPadding: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = layoutManager.spanCount
        val lookup = layoutManager.spanSizeLookup
        if (lookup.getSpanSize(position) == spanCount) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Items the same width: each takes an equal share of both edges and the gaps between.
        val column = lookup.getSpanIndex(position, spanCount)
        val eachWidth = (2 * sectionEdgeHPadding + (spanCount - 1) * gapHorizontal) / spanCount
        val left = sectionEdgeHPadding + column * (gapHorizontal - eachWidth)
        val right = eachWidth - left

        // Rows are counted from the section start: the item after the last header before it.
        var sectionStart = position
        while (sectionStart > 0 && lookup.getSpanSize(sectionStart - 1) != spanCount) {
            sectionStart--
        }
        var sectionEnd = position
        val itemCount = state.itemCount
        while (sectionEnd < itemCount - 1 && lookup.getSpanSize(sectionEnd + 1) != spanCount) {
            sectionEnd++
        }
        val row = lookup.getSpanGroupIndex(position, spanCount) -
                lookup.getSpanGroupIndex(sectionStart, spanCount)
        val lastRow = lookup.getSpanGroupIndex(sectionEnd, spanCount) -
                lookup.getSpanGroupIndex(sectionStart, spanCount)
        val top = if (row == 0) sectionEdgeVPadding else gapVertical
        val bottom = if (row == lastRow) sectionEdgeVPadding else 0f
        outRect.set(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }
}
