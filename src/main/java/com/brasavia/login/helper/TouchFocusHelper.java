/*
 * On each touch-down, decides whether to dismiss the soft keyboard and drop the current focus. It
 * finds the deepest touchable view under the finger by comparing screen rectangles, and leaves
 * focus alone when that view is an EditText or is on the ignore list. handleTouchOutside is the
 * only public entry point and returns true only when it cleared focus. The location array and the
 * rectangle are reused across calls, so one instance should serve one stream of events.
 */
package com.brasavia.login.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.先判断手指触摸的是在屏幕什么位置,通过屏幕各个坐标进行判断,找出触摸到的View
 * <br/>2.判断当前手指点击是否需要隐藏键盘
 * <br/>3.隐藏键盘&&清除当前焦点View
 */
public class TouchFocusHelper {

    /**
     * Scratch buffers that isTouchInView refills on every check, so no objects are allocated per
     * view per event.
     */
    private int[] windowLocation = new int[2];

    private Rect viewRect = new Rect();

    /**
     * A touch on any view in this list keeps the current focus and keyboard, the same as a touch
     * on an EditText.
     */
    private List<View> ignoredViews = new ArrayList<>();

    /**
     * Hide the input method.
     */
    private void hideKeyboard(View v, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Find the touchable view under the touch point.
     */
    private View findTouchedView(ViewGroup view, MotionEvent event) {
        if (view.getChildCount() == 0) {
            // A childless group is returned as the hit itself, and the caller's touchable check
            // decides whether it counts.
            return view;
        }
        // Walks the children from last to first because later children draw on top, so where views
        // overlap the top one wins.
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            View child = view.getChildAt(i);
            if (isTouchInView(child, event)) {
                if (child instanceof ViewGroup) {
                    View innerTouchedView = findTouchedView((ViewGroup) child, event);
                    // If the hit inside a nested group has no touchables, that group is skipped
                    // and the search moves on to earlier siblings. A null result means nothing
                    // touchable was under the finger.
                    if (innerTouchedView != null && innerTouchedView.getTouchables().size() > 0) {
                        return innerTouchedView;
                    }
                } else {
                    if (child.getTouchables().size() > 0) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether it is in the view.
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        // Uses screen coordinates on both sides to match getRawX and getRawY. For example, a 50x40
        // view at (100, 200) gives the rect 100..150 by 200..240. Rect.contains excludes the right
        // and bottom edges, so a touch at (150, 220) is outside.
        view.getLocationOnScreen(windowLocation);
        viewRect.left = windowLocation[0];
        viewRect.top = windowLocation[1];
        viewRect.right = viewRect.left + view.getWidth();
        viewRect.bottom = viewRect.top + view.getHeight();
        return viewRect.contains((int) event.getRawX(), (int) event.getRawY());
    }


    /**
     * 处理手指触摸事件.
     */
    public boolean handleTouchOutside(Activity activity, MotionEvent event) {
        //先过滤Touch Down之外的事件.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;

        //当前焦点View.
        final View oldFocus = activity.getWindow().getCurrentFocus();
        //顶层View.
        final View topView = activity.getWindow().getDecorView();
        //触摸点不在顶层View内则不处理.
        if (!isTouchInView(topView, event))
            return false;

        // With no focused view there is nothing to clear, so the touch is passed on unchanged.
        if (topView instanceof ViewGroup && oldFocus != null) {
            final ViewGroup rootView = (ViewGroup) topView;
            // findTouchedView can return null when nothing touchable is hit. Null is neither an
            // EditText nor in the list, so such touches also clear focus.
            final View touchedView = findTouchedView(rootView, event);
            //排除特殊元素.
            if (touchedView instanceof EditText || ignoredViews.contains(touchedView)) {
                return false;
            }

            // Making the decor focusable with FOCUS_BEFORE_DESCENDANTS lets focus settle on the
            // decor itself when clearFocus runs below, instead of moving to the first focusable
            // child.
            topView.setFocusable(true);
            topView.setFocusableInTouchMode(true);
            rootView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            hideKeyboard(oldFocus, oldFocus.getContext());
            oldFocus.clearFocus();
            return true;
        }
        return false;
    }
}
