/*
 * Paints the user-page list as white cards, one per group. getItemOffsets gives each row
 * horizontal margins and vertical gaps from its place in its group and its view type, and onDraw
 * then paints white shapes behind the rows. Only the outer corners of each group are rounded, and
 * an inset gray divider goes in the bottom gap under first and middle rows. Both passes map an
 * adapter position to a group slot by walking group in iteration order, so group must list the
 * adapter's items in the same order, plus one leading adapter row when hasHeader is true.
 */
package com.brasavia.student.homepage.me

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.jlwx.student.R

class UserRecyclerViewDecoration(
    ctx: Context,
    private val group: LinkedHashMap<String, List<ThemeAppModel>>,
    private val hasHeader: Boolean
) : RecyclerView.ItemDecoration() {
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    /**
     * Used only for the divider strips, which are drawn after the white fill so they sit on top of
     * it.
     */
    private val grayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#EEEEEE")
    }
    private val paddingHorizontal = ctx.resources.getDimensionPixelSize(R.dimen.dp_12)
    private val paddingSmall = ctx.resources.getDimensionPixelSize(R.dimen.dp_5)
    private val headerTopPadding = ctx.resources.getDimensionPixelSize(R.dimen.dp_36)
    private val headerBottomPadding = ctx.resources.getDimensionPixelSize(R.dimen.dp_30)
    private val dividerHeight = ctx.resources.getDimensionPixelSize(R.dimen.dp_1)
    private val insetLeft = ctx.resources.getDimensionPixelSize(R.dimen.dp_12)
    private val insetRight = ctx.resources.getDimensionPixelSize(R.dimen.dp_12)
    private val cornerRadius = ctx.resources.getDimensionPixelSize(R.dimen.dp_6).toFloat()

    /**
     * Walks every item of every group, so each call costs time linear in the total item count.
     * With hasHeader the counter starts at 0, so position 0 is the first item; without it the
     * counter starts at -1. Callers pass adapter position minus one, so adapter row p maps to flat
     * item p-1 with a header and item p without one. Example: hasHeader, group {a:[x,y], b:[z]}:
     * adapter 2 gives position 1, which is y, the last of a, so the result is true. A position
     * past the end returns false.
     */
    private fun isLastInGroup(position: Int): Boolean {
        var listPosition = if (hasHeader) 0 else -1
        group.forEach { (_, list) ->
            list.forEachIndexed { index, _ ->
                if (listPosition++ == position) {
                    return index == list.size - 1
                }
            }
        }
        return false
    }

    /**
     * Same walk and position mapping as isLastInGroup. Example: hasHeader, group {a:[x,y], b:[z]}:
     * adapter 3 gives position 2, which is z at index 0, so the result is true.
     */
    private fun isFirstInGroup(position: Int): Boolean {
        var listPosition = if (hasHeader) 0 else -1
        group.forEach { (_, list) ->
            list.forEachIndexed { index, _ ->
                if (listPosition++ == position) {
                    return index == 0
                }
            }
        }
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // With a header this is the header row; without one it is -1, the value for a view with no
        // adapter position. Either way the row gets no offsets.
        if (position == if (hasHeader) 0 else -1) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val type = parent.adapter?.getItemViewType(position)
        // Helpers expect adapter position minus one; see isLastInGroup for how that maps back to
        // an item.
        val isFirstInGroup = isFirstInGroup(position - 1)
        val isLastInGroup = isLastInGroup(position - 1)

        return when {
            // A sole-item group gets margins on three sides and no bottom gap. Userinfo and Logout
            // rows are excluded here and take the first-in-group branch below.
            isFirstInGroup && isLastInGroup && type != ThemeItemEntityType.Userinfo.ordinal && type != ThemeItemEntityType.Logout.ordinal -> {
                //唯一
                outRect.set(paddingHorizontal, paddingHorizontal, paddingHorizontal, 0)
            }

            isFirstInGroup -> {
                when (type) {
                    ThemeItemEntityType.Userinfo.ordinal -> {
                        // Extra top space above the Userinfo row and a small gap below it.
                        outRect.set(paddingHorizontal, headerTopPadding, paddingHorizontal, paddingSmall)
                    }

                    ThemeItemEntityType.Logout.ordinal -> {
                        outRect.set(paddingHorizontal, headerBottomPadding, paddingHorizontal, paddingHorizontal)
                    }

                    else -> {
                        // Bottom offset equals dividerHeight, which onDraw fills with the gray
                        // divider.
                        outRect.set(paddingHorizontal, paddingHorizontal, paddingHorizontal, dividerHeight)
                    }
                }
            }

            isLastInGroup -> {
                // No vertical gap, so the card ends flush and onDraw draws no divider.
                outRect.set(paddingHorizontal, 0, paddingHorizontal, 0)
            }

            else -> {
                outRect.set(paddingHorizontal, 0, paddingHorizontal, dividerHeight)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Drawing is skipped while item animations run, so cards are not painted at moving
        // positions.
        if (parent.isAnimating) {
            return
        }
        val layoutManager = parent.layoutManager!!
        val childCount = layoutManager.childCount
        // With one child or none, nothing is painted at all.
        if (childCount <= 1) {
            return
        }
        // The header row is never painted.
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // Same minus-one mapping as in getItemOffsets; with a header, -1 is the header row.
            val position = parent.getChildAdapterPosition(view) - 1
            if (hasHeader && position == -1) {
                continue
            }
            val isFirstInGroup = isFirstInGroup(position)
            val isLastInGroup = isLastInGroup(position)
            // Gap below the view set by getItemOffsets; for middle and first rows it is
            // dividerHeight.
            val bottomDecorationHeight = layoutManager.getBottomDecorationHeight(view).toFloat()
            val viewLeft = view.left.toFloat()
            val viewTop = view.top.toFloat()
            val viewRight = view.right.toFloat()
            val viewBottom = view.bottom.toFloat()
            when {
                //唯一
                isFirstInGroup && isLastInGroup -> {
                    val rect = RectF(viewLeft, viewTop, viewRight, viewBottom)
                    c.drawRoundRect(rect, cornerRadius, cornerRadius, whitePaint)
                }

                isFirstInGroup -> {
                    val rect = RectF(viewLeft, viewTop, viewRight, viewBottom)
                    c.drawRoundRect(rect, cornerRadius, cornerRadius, whitePaint)
                    // The rounded rect above rounds all four corners. This plain rect, starting
                    // one radius down and reaching through the bottom gap, squares off the bottom
                    // corners so the card continues into the next row.
                    val rect1 = RectF(viewLeft, viewTop + cornerRadius, viewRight, viewBottom + bottomDecorationHeight)
                    c.drawRect(rect1, whitePaint)
                    val rect2 = RectF(
                        viewLeft + insetLeft,
                        viewBottom,
                        viewRight - insetRight,
                        viewBottom + dividerHeight
                    )
                    c.drawRect(rect2, grayPaint)
                }

                isLastInGroup -> {
                    val rect = RectF(viewLeft, viewTop, viewRight, viewBottom)
                    c.drawRoundRect(rect, cornerRadius, cornerRadius, whitePaint)
                    // Squares off the top corners of the rounded rect, leaving only the bottom
                    // ones rounded.
                    val rect1 = RectF(viewLeft, viewTop, viewRight, viewBottom - cornerRadius)
                    c.drawRect(rect1, whitePaint)
                }

                else -> {
                    // Fills the view plus its bottom gap, so the gray strip below has white on
                    // both inset sides.
                    val rect = RectF(viewLeft, viewTop, viewRight, viewBottom + bottomDecorationHeight)
                    c.drawRect(rect, whitePaint)
                    val rect1 = RectF(
                        viewLeft + insetLeft,
                        viewBottom,
                        viewRight - insetRight,
                        viewBottom + dividerHeight
                    )
                    c.drawRect(rect1, grayPaint)
                }
            }
        }
    }
}
