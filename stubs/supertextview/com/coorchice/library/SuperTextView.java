// Stand-in for CoorChice's SuperTextView (not served on Maven Central).
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * A TextView that draws a rounded background of its own (solid fill, stroke, corners of which any can
 * be turned off) and a "state drawable" placed at one side of the view, rotatable.
 */
public class SuperTextView extends TextView {

    /** Where the state drawable sits. */
    public enum DrawableMode { LEFT, TOP, RIGHT, BOTTOM }

    /** The rotation that means "not rotated". */
    private static final float NO_ROTATE = -1000f;

    private final GradientDrawable shape = new GradientDrawable();
    private float corner;
    private boolean leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner;
    private int solid;
    private float strokeWidth;
    private int strokeColor;

    private Drawable drawable;
    private boolean showState;
    private DrawableMode drawableMode = DrawableMode.LEFT;
    private float drawableWidth, drawableHeight, drawablePaddingLeft;
    private float drawableRotate = NO_ROTATE;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, com.jlwx.student.R.styleable.SuperTextView, defStyleAttr, 0);
        corner = t.getDimension(com.jlwx.student.R.styleable.SuperTextView_stv_corner, 0f);
        leftTopCorner = t.getBoolean(com.jlwx.student.R.styleable.SuperTextView_stv_left_top_corner, false);
        leftBottomCorner = t.getBoolean(com.jlwx.student.R.styleable.SuperTextView_stv_left_bottom_corner, false);
        rightTopCorner = t.getBoolean(com.jlwx.student.R.styleable.SuperTextView_stv_right_top_corner, false);
        rightBottomCorner = t.getBoolean(com.jlwx.student.R.styleable.SuperTextView_stv_right_bottom_corner, false);
        solid = t.getColor(com.jlwx.student.R.styleable.SuperTextView_stv_solid, 0);
        strokeWidth = t.getDimension(com.jlwx.student.R.styleable.SuperTextView_stv_stroke_width, 0f);
        strokeColor = t.getColor(com.jlwx.student.R.styleable.SuperTextView_stv_stroke_color, 0);
        drawable = t.getDrawable(com.jlwx.student.R.styleable.SuperTextView_stv_state_drawable);
        showState = t.getBoolean(com.jlwx.student.R.styleable.SuperTextView_stv_isShowState, false);
        drawableWidth = t.getDimension(com.jlwx.student.R.styleable.SuperTextView_stv_state_drawable_width, 0f);
        drawableHeight = t.getDimension(com.jlwx.student.R.styleable.SuperTextView_stv_state_drawable_height, 0f);
        drawablePaddingLeft = t.getDimension(com.jlwx.student.R.styleable.SuperTextView_stv_state_drawable_padding_left, 0f);
        drawableRotate = t.getFloat(com.jlwx.student.R.styleable.SuperTextView_stv_state_drawable_rotate, NO_ROTATE);
        // SuperTextView itself has more placement modes than these four (centre, fill and the four
        // corners), and its XML attribute can name them; this stub's enum stops at BOTTOM, so
        // values() here has entries only for the mode indexes 0 to 3.
        drawableMode = DrawableMode.values()[t.getInt(com.jlwx.student.R.styleable.SuperTextView_stv_state_drawable_mode, 0)];
        t.recycle();
        if (com.coorchice.library.c.a.a) {
            Log.d("SuperTextView", "corner=" + corner + " solid=#" + Integer.toHexString(solid)
                    + " stroke=" + strokeWidth + "/#" + Integer.toHexString(strokeColor) + " showState=" + showState);
        }
    }

    // ---- background shape ----

    /** The fill colour. */
    public SuperTextView setSolid(int color) {
        solid = color;
        invalidate();
        return this;
    }

    /** The same fill colour, under the name TakeVideoXActivity calls. */
    public SuperTextView setSolidColor(int color) {
        return setSolid(color);
    }

    /** The same fill colour, under the name TakeVideoActivity calls. */
    public SuperTextView setIndicatorColor(int color) {
        return setSolid(color);
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
        return this;
    }

    /** In pixels. */
    public SuperTextView setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    /** The corner radius in pixels. */
    public SuperTextView setCorner(float radius) {
        corner = radius;
        invalidate();
        return this;
    }

    public SuperTextView setCorner(int radius) {
        return setCorner((float) radius);
    }

    /** Once any corner is enabled, only the enabled ones are rounded. */
    public SuperTextView setLeftTopCornerEnable(boolean enable) {
        leftTopCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setLeftBottomCornerEnable(boolean enable) {
        leftBottomCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setRightTopCornerEnable(boolean enable) {
        rightTopCorner = enable;
        invalidate();
        return this;
    }

    public SuperTextView setRightBottomCornerEnable(boolean enable) {
        rightBottomCorner = enable;
        invalidate();
        return this;
    }

    // ---- state drawable ----

    public SuperTextView setDrawable(int resId) {
        return setDrawable(getResources().getDrawable(resId, getContext().getTheme()));
    }

    public SuperTextView setDrawable(Drawable d) {
        drawable = d;
        invalidate();
        return this;
    }

    /** Whether the state drawable is drawn. */
    public SuperTextView setShowState(boolean show) {
        showState = show;
        invalidate();
        return this;
    }

    /** In pixels (0: the drawable's own width). */
    public SuperTextView setDrawableWidth(int width) {
        drawableWidth = width;
        invalidate();
        return this;
    }

    /** In pixels (0: the drawable's own height). */
    public SuperTextView setDrawableHeight(int height) {
        drawableHeight = height;
        invalidate();
        return this;
    }

    /** Shifts the drawable right (or left when negative) from its place. */
    public SuperTextView setDrawablePaddingLeft(int padding) {
        drawablePaddingLeft = padding;
        invalidate();
        return this;
    }

    /** In degrees; -1000 means not rotated. */
    public SuperTextView setDrawableRotate(float degrees) {
        drawableRotate = degrees;
        invalidate();
        return this;
    }

    public SuperTextView setDrawableMode(DrawableMode mode) {
        drawableMode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        drawShape(canvas, w, h);
        if (showState && drawable != null) drawStateDrawable(canvas, w, h);
        canvas.restore();
        super.onDraw(canvas);
    }

    private void drawShape(Canvas canvas, int w, int h) {
        if (solid == 0 && (strokeWidth <= 0 || strokeColor == 0)) return;
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(solid);
        shape.setStroke(Math.round(strokeWidth), strokeColor);
        if (leftTopCorner || leftBottomCorner || rightTopCorner || rightBottomCorner) {
            float lt = leftTopCorner ? corner : 0, rt = rightTopCorner ? corner : 0;
            float rb = rightBottomCorner ? corner : 0, lb = leftBottomCorner ? corner : 0;
            shape.setCornerRadii(new float[]{lt, lt, rt, rt, rb, rb, lb, lb});
        } else {
            shape.setCornerRadius(corner);
        }
        shape.setBounds(0, 0, w, h);
        shape.draw(canvas);
    }

    private void drawStateDrawable(Canvas canvas, int w, int h) {
        float dw = drawableWidth > 0 ? drawableWidth : Math.max(drawable.getIntrinsicWidth(), 0);
        float dh = drawableHeight > 0 ? drawableHeight : Math.max(drawable.getIntrinsicHeight(), 0);
        float x, y;
        switch (drawableMode) {
            case TOP:
                x = (w - dw) / 2f;
                y = 0;
                break;
            case RIGHT:
                x = w - dw;
                y = (h - dh) / 2f;
                break;
            case BOTTOM:
                x = (w - dw) / 2f;
                y = h - dh;
                break;
            default:
                x = 0;
                y = (h - dh) / 2f;
                break;
        }
        x += drawablePaddingLeft;
        drawable.setBounds(Math.round(x), Math.round(y), Math.round(x + dw), Math.round(y + dh));
        canvas.save();
        if (drawableRotate != NO_ROTATE) canvas.rotate(drawableRotate, x + dw / 2f, y + dh / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
