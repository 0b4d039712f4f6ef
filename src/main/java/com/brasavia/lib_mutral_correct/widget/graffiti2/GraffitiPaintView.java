/*
 * Transparent stroke layer. A touch sequence starts a new Path in the list given by setPaths,
 * extends it on each move and ends it on up or cancel, and onDraw strokes every path in red. Each
 * step is also reported to OnPaintListener with state DOWN, MOVE or UP and the touch coordinates.
 * Touches are declined while allowDraw is false. The list belongs to a GraffitiPage, so clear,
 * clearAll and revoke change that page's strokes as well.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 批改笔迹层：红笔画在当前页的 paths 上
 */
public class GraffitiPaintView extends View {
    /**
     * State codes passed to OnPaintListener.onPaint; a cancel is reported as STATE_UP.
     */
    public static final int STATE_DOWN = 1;
    public static final int STATE_MOVE = 2;
    public static final int STATE_UP = 3;

    public interface OnPaintListener {
        void onPaint(int state, float x, float y);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A private empty list until setPaths swaps in the page's list.
     */
    private List<Path> paths = new ArrayList<>();
    /**
     * Stroke in progress, null between strokes; it is already in paths, so it is drawn while it
     * grows.
     */
    private Path current;
    private boolean allowDraw;
    private OnPaintListener listener;

    public GraffitiPaintView(Context context) {
        super(context);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 3dp stroke width, which is 6px at density 2.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    void setPaths(List<Path> paths) {
        this.paths = paths;
        // Drops the stroke in progress so a later move does not extend a path that belongs to the
        // previous page's list.
        current = null;
        invalidate();
    }

    void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    void setOnPaintListener(OnPaintListener listener) {
        this.listener = listener;
    }

    /**
     * True when the bound list has no paths; a stroke still being drawn already counts as a path.
     */
    public boolean isPaintEmpty() {
        return paths.isEmpty();
    }

    /**
     * 去掉笔迹（不刷新）
     */
    public void clear() {
        // Clears the shared list in place, so the bound GraffitiPage loses its strokes too.
        paths.clear();
        current = null;
    }

    /**
     * 清空笔迹并刷新
     */
    public void clearAll() {
        clear();
        invalidate();
    }

    /**
     * 撤销最后一笔
     */
    public void revoke() {
        // Removes the path added last; does nothing when the list is empty.
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowDraw) {
            // Returning false leaves the gesture to the parent GraffitiView, which can then handle
            // zooming.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The new path is added at once, so it appears during the drag.
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                notifyPaint(STATE_DOWN, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                notifyPaint(STATE_MOVE, x, y);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel finishes the stroke the same way as an up and keeps the partial path.
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.lineTo(x, y);
                }
                current = null;
                notifyPaint(STATE_UP, x, y);
                break;
            default:
                break;
        }
        // Redraws after every handled event, including actions the switch does not match.
        invalidate();
        return true;
    }

    private void notifyPaint(int state, float x, float y) {
        if (listener != null) {
            listener.onPaint(state, x, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}
