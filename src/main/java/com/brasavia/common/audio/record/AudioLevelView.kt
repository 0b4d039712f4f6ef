/*
 * Draws a horizontal meter of seven thin bars that fill according to an integer level. The
 * constructor builds the bars once and keeps them in levelViews. setLevel repaints them by list
 * index, and setReverseLayout flips that index order so one meter can fill from the opposite end.
 */
package com.brasavia.common.audio.record

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.resource.ids.DimenIds
import app.resource.ids.DrawableIds
import com.brasavia.common.config.ThemeColors
import com.drabelia.mkbase.ext.getDimenPixelSize

class AudioLevelView : LinearLayout {
    /**
     * Bars in fill order; setLevel counts from index 0 of this list, not from the on-screen child
     * order.
     */
    private val levelViews = mutableListOf<View>()

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val width = getDimenPixelSize(DimenIds.dp_2)
        val margin = getDimenPixelSize(DimenIds.dp_4)
        orientation = HORIZONTAL
        // Seven full-height bars, each dp_2 wide and gray at first; only the last has no right
        // margin, so no gap trails the row.
        for (i in 0..6) {
            val view = View(context)
            val params = LayoutParams(width, LayoutParams.MATCH_PARENT)
            view.setBackgroundResource(DrawableIds.interactive_audio_level_gray_bg)
            if (i != 6) params.rightMargin = margin
            addView(view, params)
            levelViews.add(view)
        }
    }

    fun setLevel(
        level: Int,
        @DrawableRes level1: Int = if (ThemeColors.isTeacher()) DrawableIds.interactive_audio_level_green_bg
        else DrawableIds.interactive_audio_level_blue_bg,
        @DrawableRes level0: Int = DrawableIds.interactive_audio_level_gray_bg
    ) {
        for (i in 0..6) {
            // Bars at index < level take level1 and higher ones take level0, so level 3 gives bars
            // 0-2 level1 and bars 3-6 level0.
            if (i < level) {
                levelViews[i].setBackgroundResource(level1)
            } else {
                levelViews[i].setBackgroundResource(level0)
            }
        }
    }

    /**
     * Reverses only the list, not the children on screen, so levels fill from the right end; a
     * second call with true restores the first order.
     */
    fun setReverseLayout(reverseLayout: Boolean) {
        if (reverseLayout) {
            levelViews.reverse()
        }
    }

}
