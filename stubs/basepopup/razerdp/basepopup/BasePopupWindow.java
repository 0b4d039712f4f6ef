// Stand-in for BasePopup 2.x's BasePopupWindow (not served on Maven Central; Central has only 3.x).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

/**
 * A popup built on a window-filling {@link PopupWindow}. The content view (onCreateContentView)
 * is created in the constructor and placed by the popup gravity: in the window, or next to the anchor
 * given to showPopupWindow(anchor). A mask in the background colour covers the window, or only the
 * side of the anchor given by the align-background gravity. Taps outside the content and the back key
 * dismiss the popup unless switched off.
 */
public abstract class BasePopupWindow {

    public enum GravityMode {
        RELATIVE_TO_ANCHOR,
        ALIGN_TO_ANCHOR_SIDE
    }

    public interface OnBeforeShowCallback {
        /** Return false to cancel showing. */
        boolean onBeforeShow(View popupRootView, View anchorView, boolean hasShowAnimate);
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context context;
    private final PopupRoot root;
    private final Host window;
    private final View contentView;

    private int popupGravity = Gravity.NO_GRAVITY;
    private GravityMode gravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int backgroundColor = 0x8F000000;
    private boolean alignBackground;
    private int alignBackgroundGravity = Gravity.TOP;
    private boolean backPressEnable = true;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private int maxHeight;
    private int offsetY;
    private View linkedAnchor;
    private View anchor;
    private OnBeforeShowCallback onBeforeShowCallback;
    private PopupWindow.OnDismissListener onDismissListener;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.root = new PopupRoot(context);
        this.window = new Host(root);
        this.contentView = onCreateContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            root.addView(contentView, lp != null ? lp
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public BasePopupWindow(Fragment fragment) {
        this(fragment.requireContext());
    }

    // ---- content ----

    public View onCreateContentView() {
        return null;
    }

    /** Called once the popup has gone. */
    public void onDismiss() {
    }

    /** Inflates layoutId, keeping the layout params of its root. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    /** Played on the content when it shows. */
    public Animation onCreateShowAnimation() {
        return null;
    }

    /** Played on the content before the window goes. */
    public Animation onCreateDismissAnimation() {
        return null;
    }

    // ---- options ----

    public BasePopupWindow setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        return this;
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int gravity) {
        this.gravityMode = mode;
        return setPopupGravity(gravity);
    }

    public BasePopupWindow setBackgroundColor(int color) {
        this.backgroundColor = color;
        root.invalidate();
        return this;
    }

    /** With an anchor, the mask covers only one side of it. */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
        return this;
    }

    /**
     * The mask edge that meets the anchor. TOP (default) masks below the anchor, BOTTOM above it,
     * LEFT to its right, RIGHT to its left.
     */
    public BasePopupWindow setAlignBackgroundGravity(int gravity) {
        this.alignBackgroundGravity = gravity;
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        return this;
    }

    public BasePopupWindow setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BasePopupWindow setOnBeforeShowCallback(OnBeforeShowCallback callback) {
        this.onBeforeShowCallback = callback;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /** A tap outside the content dismisses. */
    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    /** Touches outside the content also reach the activity below. */
    public BasePopupWindow setOutSideTouchable(boolean outSideTouchable) {
        this.outSideTouchable = outSideTouchable;
        return this;
    }

    /** The anchor showPopupWindow() uses. */
    public BasePopupWindow linkTo(View anchorView) {
        this.linkedAnchor = anchorView;
        return this;
    }

    // ---- show / dismiss ----

    public boolean isShowing() {
        return window.isShowing();
    }

    public void showPopupWindow() {
        showPopupWindow(linkedAnchor);
    }

    /** Shows next to anchorView, or placed in the window when it is null. */
    public void showPopupWindow(View anchorView) {
        if (isShowing() || contentView == null) {
            return;
        }
        Animation showAnimation = onCreateShowAnimation();
        if (onBeforeShowCallback != null
                && !onBeforeShowCallback.onBeforeShow(root, anchorView, showAnimation != null)) {
            return;
        }
        View parent = anchorView != null ? anchorView.getRootView() : hostDecorView();
        if (parent == null) {
            return;
        }
        this.anchor = anchorView;
        root.requestLayout();
        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
    }

    /** Next to the view with that id in the host window. */
    public void showPopupWindow(int anchorViewResId) {
        View host = hostDecorView();
        showPopupWindow(host == null ? null : host.findViewById(anchorViewResId));
    }

    /** Dismisses, after the dismiss animation if there is one. */
    public void dismiss() {
        if (!isShowing() || dismissing) {
            return;
        }
        Animation dismissAnimation = onCreateDismissAnimation();
        if (dismissAnimation == null) {
            closeWindow();
            return;
        }
        dismissing = true;
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closed on the next frame, so the view is not removed while drawing the animation.
                root.post(BasePopupWindow.this::closeWindow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(dismissAnimation);
    }

    /** Returns true when handled; by default dismisses if the back key is enabled. */
    public boolean onBackPressed() {
        if (backPressEnable) {
            dismiss();
            return true;
        }
        return false;
    }

    private void closeWindow() {
        dismissing = false;
        contentView.clearAnimation();
        window.closing = true;
        try {
            window.dismiss();
        } finally {
            window.closing = false;
        }
    }

    private View hostDecorView() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getWindow().getDecorView();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The PopupWindow; a dismiss it starts by itself (the back key) goes through onBackPressed(). */
    private final class Host extends PopupWindow {
        boolean closing;

        Host(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setAnimationStyle(0);
            setClippingEnabled(false);
            // Touches outside the window never dismiss it through PopupWindow's own handling.
            setTouchInterceptor((v, event) -> event.getAction() == MotionEvent.ACTION_OUTSIDE);
            super.setOnDismissListener(() -> {
                onDismiss();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            if (closing || !root.hasWindowFocus()) {
                super.dismiss();
            } else {
                onBackPressed();
            }
        }
    }

    /** Fills the window: draws the mask, places the content, handles touches outside it. */
    private final class PopupRoot extends FrameLayout {
        private final Paint maskPaint = new Paint();
        private final Rect maskRect = new Rect();
        private final Rect anchorRect = new Rect();
        private final int[] location = new int[2];

        PopupRoot(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (contentView == null) {
                return;
            }
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            int gravity = popupGravity;
            boolean fillH = (gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL;
            boolean fillV = (gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL;
            int availHeight = maxHeight > 0 ? Math.min(maxHeight, height) : height;
            contentView.measure(childSpec(lp.width, width, fillH), childSpec(lp.height, availHeight, fillV));
        }

        private int childSpec(int size, int available, boolean fill) {
            if (fill || size == ViewGroup.LayoutParams.MATCH_PARENT) {
                return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
            }
            if (size >= 0) {
                return MeasureSpec.makeMeasureSpec(Math.min(size, available), MeasureSpec.EXACTLY);
            }
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            boolean hasAnchor = anchor != null && anchor.isAttachedToWindow();
            if (hasAnchor) {
                getLocationOnScreen(location);
                int rootX = location[0];
                int rootY = location[1];
                anchor.getLocationOnScreen(location);
                anchorRect.set(location[0] - rootX, location[1] - rootY,
                        location[0] - rootX + anchor.getWidth(), location[1] - rootY + anchor.getHeight());
            }
            maskRect.set(0, 0, width, height);
            if (hasAnchor && alignBackground) {
                switch (alignBackgroundGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        maskRect.top = anchorRect.bottom;
                        break;
                    case Gravity.BOTTOM:
                        maskRect.bottom = anchorRect.top;
                        break;
                    default:
                        break;
                }
                switch (Gravity.getAbsoluteGravity(alignBackgroundGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        maskRect.left = anchorRect.right;
                        break;
                    case Gravity.RIGHT:
                        maskRect.right = anchorRect.left;
                        break;
                    default:
                        break;
                }
            }
            if (contentView == null) {
                return;
            }
            int w = contentView.getMeasuredWidth();
            int h = contentView.getMeasuredHeight();
            int gravity = Gravity.getAbsoluteGravity(popupGravity, getLayoutDirection());
            int hg = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int x;
            int y;
            if (hasAnchor) {
                boolean align = gravityMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
                switch (hg) {
                    case Gravity.LEFT:
                        x = align ? anchorRect.left : anchorRect.left - w;
                        break;
                    case Gravity.RIGHT:
                        x = align ? anchorRect.right - w : anchorRect.right;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        x = anchorRect.centerX() - w / 2;
                        break;
                    default:
                        x = anchorRect.left;
                        break;
                }
                switch (vg) {
                    case Gravity.TOP:
                        y = align ? anchorRect.top : anchorRect.top - h;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        y = anchorRect.centerY() - h / 2;
                        break;
                    case Gravity.BOTTOM:
                        y = align ? anchorRect.bottom - h : anchorRect.bottom;
                        break;
                    default:
                        y = anchorRect.bottom;
                        break;
                }
            } else {
                Rect out = new Rect();
                Gravity.apply(gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : gravity, w, h,
                        new Rect(0, 0, width, height), out);
                x = out.left;
                y = out.top;
            }
            y += offsetY;
            x = Math.max(0, Math.min(x, width - w));
            y = Math.max(0, Math.min(y, height - h));
            contentView.layout(x, y, x + w, y + h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            maskPaint.setColor(backgroundColor);
            canvas.drawRect(maskRect, maskPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Reached for touches the content did not take.
            boolean outside = contentView == null
                    || event.getX() < contentView.getLeft() || event.getX() >= contentView.getRight()
                    || event.getY() < contentView.getTop() || event.getY() >= contentView.getBottom();
            if (!outside) {
                return true;
            }
            if (outSideTouchable) {
                forwardToHost(event);
            }
            if (outSideDismiss && event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }

        private void forwardToHost(MotionEvent event) {
            View host = hostDecorView();
            if (host == null) {
                return;
            }
            getLocationOnScreen(location);
            int rootX = location[0];
            int rootY = location[1];
            host.getLocationOnScreen(location);
            MotionEvent copy = MotionEvent.obtain(event);
            copy.offsetLocation(rootX - location[0], rootY - location[1]);
            host.dispatchTouchEvent(copy);
            copy.recycle();
        }
    }
}
