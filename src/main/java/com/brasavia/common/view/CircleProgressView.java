/*
 * Progress ring view with a light grey full circle under a blue arc that starts at 12 o'clock and
 * runs clockwise. setMax and setProgress store values and invalidate, and onDraw turns
 * progress/max into the sweep angle. Both strokes share one width of 3dp, so the arc lies exactly
 * on the ring.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆形进度：a grey ring with a coloured arc from 12 o'clock, clockwise, covering progress/max of
 * the circle.
 */
public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * With the default 100, progress reads as a percentage.
     */
    private int max = 100;
    private int progress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3dp converted to pixels: at density 2.0 this is 6px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // Round caps make the arc's ends extend slightly past the exact sweep.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1E88E5"));
    }

    public int getMax() {
        return max;
    }

    /**
     * A max of 0 or less draws no arc.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..max.
     */
    public void setProgress(int progress) {
        // Clamping uses the max at the time of the call; a later setMax does not re-clamp the
        // stored progress.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the padded area
        // instead of clipping at the edges.
        float half = ringPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(arcRect, ringPaint);
        // Skipping max <= 0 avoids dividing by zero; progress 0 draws only the grey ring.
        if (max > 0 && progress > 0) {
            // -90 degrees is 12 o'clock; float arithmetic gives exact sweeps, e.g. 25 of 100
            // sweeps 90 degrees and 1 of 3 sweeps 120.
            canvas.drawArc(arcRect, -90f, 360f * progress / max, false, arcPaint);
        }
    }
}
