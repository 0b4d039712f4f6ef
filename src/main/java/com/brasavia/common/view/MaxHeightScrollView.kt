/*
 * Reads the maxHeight attribute once, at construction, and enforces it in onMeasure by rewriting
 * only the height MeasureSpec before ScrollView's own measuring runs.
 */
package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.brasavia.common.R

/**
 * ScrollView that wraps its content up to app:maxHeight and scrolls beyond it. Without the
 * attribute it measures like a plain ScrollView.
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private val maxHeight: Int

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        // A cap of 0, which is what a missing attribute gives, passes the parent's spec through
        // unchanged.
        if (maxHeight > 0) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            val size = MeasureSpec.getSize(heightMeasureSpec)
            // Example with a 300 px cap: EXACTLY 500 or UNSPECIFIED becomes AT_MOST 300, while
            // AT_MOST 200 is kept because it is already below the cap.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                spec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            }
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
