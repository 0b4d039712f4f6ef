/*
 * Draws two triangle images stacked vertically, the upper one rotated 180 degrees, and tints them
 * to show a sort direction. The constructor builds both children once, and setSortState then
 * recolors both arrows on each call.
 */
package com.brasavia.word.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.brasavia.word.R
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.parseColor

class SortArrowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val arrow: AppCompatImageView
    private val flippedArrow: AppCompatImageView

    init {
        orientation = VERTICAL

        // Added first, so the rotated copy sits above the plain arrow in the vertical layout.
        flippedArrow = AppCompatImageView(context).apply {
            setImageResource(R.mipmap.desk_triangle)
            rotation = 180f
        }
        arrow = AppCompatImageView(context).apply {
            setImageResource(R.mipmap.desk_triangle)
        }

        addView(
            flippedArrow,
            LayoutParams(getDimenPixelSize(R.dimen.dp_9), getDimenPixelSize(R.dimen.dp_5))
        )
        addView(
            arrow,
            LayoutParams(getDimenPixelSize(R.dimen.dp_9), getDimenPixelSize(R.dimen.dp_5)).apply {
                // A dp_2 gap separates the two 9 by 5 arrows.
                topMargin = getDimenPixelSize(R.dimen.dp_2)
            }
        )
    }

    @SuppressLint("NewApi")
    fun setSortState(state: String) {
        // "1" highlights the upper arrow and "2" the lower one, and any other string greys both.
        // Both tints are reassigned on every call, so passing "2" after "1" turns the upper arrow
        // back to grey.
        flippedArrow.imageTintList =
            ColorStateList.valueOf(parseColor(if (state == "1") "#02cbb0" else "#999999"))
        arrow.imageTintList =
            ColorStateList.valueOf(parseColor(if (state == "2") "#02cbb0" else "#999999"))
    }
}
