/*
 * A ViewPager gated by one flag, for nesting inside another scrolling parent. While canScroll is
 * true, each touch dispatched to it asks its ancestors not to intercept, and paging works as
 * usual. While it is false, it neither intercepts nor consumes touches, so they fall back to the
 * parent.
 */
package com.brasavia.lib_wrongbook.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 嵌在外层 ViewPager 里的小题 ViewPager：可滑动时自己接手横滑，不可滑动时交给外层。
 */
public class CanScrollIn2ViewPager extends ViewPager {
    private boolean canScroll = true;

    public CanScrollIn2ViewPager(Context context) {
        super(context);
    }

    public CanScrollIn2ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event; the current touch state is not reset here.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // Repeated on every event because a parent ViewGroup clears this request when a new
            // gesture starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled leaves the event unconsumed, so it goes back up to the
        // parent.
        return canScroll && super.onTouchEvent(ev);
    }
}
