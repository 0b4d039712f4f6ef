/*
 * Blocks user paging behind one flag that starts false. Both touch hooks short-circuit on it, so
 * ViewPager's own drag handling runs only once the flag is on.
 */
package com.brasavia.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that ignores swipes until setCanScroll(true); pages still change through
 * setCurrentItem.
 */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var canScroll = false

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false here leaves the touches to the page's children.
        return canScroll && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return canScroll && super.onTouchEvent(ev)
    }
}
