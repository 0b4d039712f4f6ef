/*
 * Sets item spacing for the home grid by view type. Section titles get top and side insets, app
 * tiles get a top inset plus an outer margin in the first and last columns, and every item in the
 * final span group gets a bottom inset. Span groups are read from the GridLayoutManager's
 * SpanSizeLookup, so full-width rows count as their own groups. Layout info is captured on the
 * first offset request.
 */
package com.brasavia.student.homepage.home.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.student.homepage.home.adapter.HomeAdapter
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.jlwx.student.R
import com.drabelia.mkbase.ext.dimenPixelSize

class HomeFuncItemDecoration : RecyclerView.ItemDecoration() {
    private var layoutManager: GridLayoutManager? = null

    private var spanCount: Int = 0

    private var itemCount: Int = 0

    /**
     * spanCount is captured once on the first getItemOffsets; itemCount is refreshed on every call.
     * isLastSpanGroup uses those values.
     */
    private var firstLayout = true

    private fun initLayoutInfo(parent: RecyclerView) {
        // Any manager other than a GridLayoutManager fails at once with IllegalArgumentException
        // from require.
        val temp = parent.layoutManager as? GridLayoutManager
        require(temp != null) {
            "LayoutManger must instance of GridLayoutManager while using GridSpaceDecoration"
        }

        layoutManager = temp

        spanCount = layoutManager!!.spanCount

        // The adapter must already be attached on the first call, or this !! throws.
        itemCount = parent.adapter!!.itemCount
    }

    private fun isLastSpanGroup(position: Int): Boolean {
        // An empty list has no last group, so no item gets the bottom inset.
        if (itemCount <= 0) {
            return false
        }

        val spanSizeLookup = layoutManager!!.spanSizeLookup
        // Example with four spans: a full-width title at position 0 is group 0, tiles 1 to 4 are
        // group 1 and tiles 5 to 8 are group 2. The last item, 8, is in group 2, so tiles 5 to 8
        // all get the 20dp bottom.
        return (
            spanSizeLookup.getSpanGroupIndex(position, spanCount) ==
                spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)
            )
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (firstLayout) {
            initLayoutInfo(parent)
            firstLayout = false
        }

        // itemCount is refreshed on every call so inserts and removals move the last group.
        // isLastSpanGroup, however, uses the spanCount field captured on first layout, not the
        // local value read below.
        val adapter = parent.adapter as HomeAdapter? ?: return
        itemCount = adapter.itemCount
        val gridLayoutManager = parent.layoutManager as GridLayoutManager? ?: return

        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        // 当前列数
        val spanIndex = layoutParams.spanIndex
        // 满列数
        val spanCount = gridLayoutManager.spanCount
        // 最后一个位置
        val lastIndex = spanCount - 1
        // 位置
        val position = parent.getChildAdapterPosition(view)
        // ViewType
        val itemViewType = adapter.getItemViewType(position)
        // Other types get no top or side offset, only the bottom rule. Among app tiles, only the
        // outer columns get a side margin: with four spans, columns 0 and 3 get 6dp and columns 1
        // and 2 get none.
        if (itemViewType == ThemeItemEntityType.SectionTitle.ordinal) {
            outRect.top = dimenPixelSize(R.dimen.dp_15)
            outRect.left = dimenPixelSize(R.dimen.dp_14)
            outRect.right = dimenPixelSize(R.dimen.dp_14)
        } else if (itemViewType == ThemeItemEntityType.Main.ordinal) {
            // 设置Top
            outRect.top = dimenPixelSize(R.dimen.dp_15)
            // 设置左右
            val margin = dimenPixelSize(R.dimen.dp_6)
            // 第一列
            if (spanIndex == 0) {
                // 设置左边的间隔
                outRect.left = margin
            } else if (spanIndex == lastIndex) {
                // 设置右边的间隔
                outRect.right = margin
            }
        }
        // 设置Bottom
        if (isLastSpanGroup(position)) {
            outRect.bottom = dimenPixelSize(R.dimen.dp_20)
        } else {
            outRect.bottom = 0
        }
    }
}
