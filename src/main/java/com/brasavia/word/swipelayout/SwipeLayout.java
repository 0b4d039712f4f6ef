/*
 * Lets a list row slide left to reveal a menu parked just past its right edge, using one offset
 * that translates both children together. onFinishInflate picks the two children, and onLayout
 * places the menu outside the row and reapplies the offset. The touch handlers turn horizontal
 * drags into offset changes clamped to 0..menu width. On release, smoothTo animates the offset to
 * fully open or closed, and a new touch or disabling cancels any running animation first.
 */
package com.brasavia.word.swipelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左滑露出菜单的列表项：第一个子 View 是内容，第二个子 View 是藏在右侧的菜单（如删除按钮）。
 * 内容左滑超过菜单宽度一半松手即展开，否则收回；close() 收回菜单。
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Child 0 and child 1 from inflation; null when the layout has fewer children, and a null menu
     * turns swiping off in both touch handlers.
     */
    private View surfaceView;
    private View menuView;
    private boolean swipeEnable = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Offset when the gesture began; drags are measured from it, so a drag that starts on an open
     * row continues from open.
     */
    private float startOffset;
    /**
     * Current reveal distance in pixels, kept by applyOffset within 0..menu width; 0 means closed.
     */
    private float offset;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Horizontal travel must exceed this many pixels before a move counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        surfaceView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuView != null) {
            // 菜单放在内容右侧之外，随内容一起平移进来
            int width = right - left;
            // With a row width of 300 and a 120-wide menu, the menu is laid out at 300..420, and
            // an offset of 120 translates it back to 180..300.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), bottom - top);
        }
        // Re-clamps the stored offset against a possibly changed menu width and reapplies it to
        // both children.
        applyOffset(offset);
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    private void applyOffset(float value) {
        // With a 120-wide menu, a value of -30 becomes 0 and 150 becomes 120.
        offset = Math.max(0, Math.min(value, menuWidth()));
        if (surfaceView != null) {
            surfaceView.setTranslationX(-offset);
        }
        if (menuView != null) {
            menuView.setTranslationX(-offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Records the start point and offset and stops any animation. The event is taken only
            // when the row is open and the touch lands left of the revealed menu: with width 300
            // and offset 120, that means x below 180.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                // 展开时点内容区域只收回菜单
                return offset > 0 && downX < getWidth() - offset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Claims the gesture only for moves that are mostly horizontal and past the slop,
                // and stops the parent from intercepting, so vertical moves still reach the
                // parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable || menuView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // This path runs when no child took the down event, because interception is then
                // no longer called; here any horizontal travel past the slop starts the drag.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left makes dx negative and so increases the offset: a start
                    // of 0 with dx -50 gives 50.
                    applyOffset(startOffset - dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open only past half the menu width: with a 120-wide menu, 70 opens and 50
                // closes, and a release without a drag always closes.
                if (dragging && offset > menuWidth() / 2f) {
                    smoothTo(menuWidth());
                } else {
                    smoothTo(0);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void smoothTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so an interrupted animation continues from where it
        // stopped; each frame goes through applyOffset and is clamped.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> applyOffset((float) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * 收回菜单
     */
    public void close() {
        smoothTo(0);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling shuts the row at once, without animation, and from then on both touch handlers
        // ignore swipes.
        if (!swipeEnable) {
            if (animator != null) {
                animator.cancel();
            }
            applyOffset(0);
        }
    }
}
