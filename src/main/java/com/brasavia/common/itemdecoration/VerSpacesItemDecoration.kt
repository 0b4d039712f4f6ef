package com.brasavia.common.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same space on its right and below it, in pixels.
 */
class VerSpacesItemDecoration(
    private val rightSpace: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.right = rightSpace
        outRect.bottom = bottomSpace
    }
}
