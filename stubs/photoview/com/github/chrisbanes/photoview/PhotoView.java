// Stand-in for chrisbanes' PhotoView (not served on Maven Central).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed by pinching or double-tapping
 * (medium, then maximum, then back to minimum), dragged while zoomed, and rotated.
 */
public class PhotoView extends AppCompatImageView {
    private float minScale = 1f, mediumScale = 1.75f, maxScale = 3f;
    private Matrix baseMatrix, suppMatrix, drawMatrix;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Pinching stops at the minimum and maximum zoom here; the library's PhotoView
                // lets a pinch go past them and animates back on release.
                float target = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The zoom jumps straight to its target; the library's PhotoView animates a
                // double-tap zoom.
                float target = scale < mediumScale ? mediumScale : scale < maxScale ? maxScale : minScale;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                // There is no fling here, so the picture stops when the finger lifts; the
                // library's PhotoView keeps it moving.
                suppMatrix.postTranslate(-dx, -dy);
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public void setMinimumScale(float scale) {
        checkZoomLevels(scale, mediumScale, maxScale);
        minScale = scale;
    }

    public void setMediumScale(float scale) {
        checkZoomLevels(minScale, scale, maxScale);
        mediumScale = scale;
    }

    public void setMaximumScale(float scale) {
        checkZoomLevels(minScale, mediumScale, scale);
        maxScale = scale;
    }

    private static void checkZoomLevels(float min, float medium, float max) {
        if (min >= medium) throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom");
        if (medium >= max) throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom");
    }

    /** Turns the picture to this many degrees (zoom is reset). */
    public void setRotationTo(float degrees) {
        suppMatrix.setRotate(degrees % 360);
        checkAndDisplayMatrix();
    }

    /** The zoom, 1 being the fitted picture. */
    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Fits the picture into the view, centred; the zoom and drag are kept. */
    private void updateBaseMatrix() {
        if (baseMatrix == null) return;
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // A new picture or view size keeps the zoom, turn and drag here; the library's PhotoView
        // resets them.
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    /** Keeps the picture centred where smaller than the view and without gaps where larger. */
    private void checkAndDisplayMatrix() {
        Drawable d = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            suppMatrix.postTranslate(fix(rect.left, rect.right, vw), fix(rect.top, rect.bottom, vh));
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private static float fix(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2f - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        // While zoomed in the picture takes the drag; at the fitted size a pager may take the swipe.
        ViewParent parent = getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The library's PhotoView also lets the parent take the swipe when a zoomed picture is
            // dragged against its edge; this stub never does while zoomed.
            parent.requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
