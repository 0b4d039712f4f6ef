package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose height never goes past maxHeight; the list scrolls inside that cap.
 * 0 (the default) means no cap.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var maxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var spec = heightSpec
        if (maxHeight > 0) {
            val mode = MeasureSpec.getMode(heightSpec)
            val size = MeasureSpec.getSize(heightSpec)
            // An exact or at-most size below the cap is kept as it is.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                spec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthSpec, spec)
    }
}
