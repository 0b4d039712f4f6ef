/*
 * Page view made of a fit-centre image with a GraffitiPaintView stacked over it, both filling the
 * frame. bind copies a GraffitiPage into them: background colour, the page's own path list, the
 * draw flag, rotation and image, and it resets zoom to 1. When the page is not in drawing mode and
 * allows zoom, this view takes the touches for a pinch gesture that scales image and strokes
 * together between 1x and 4x; otherwise touches go to the stroke layer. getPaintBitmap renders the
 * whole view on white for export.
 */
package com.brasavia.lib_mutral_correct.widget.graffiti2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 批改画板：底图 + 笔迹层，显示 GraffitiPage 的内容
 */
public class GraffitiView extends FrameLayout {
    private final ImageView imageView;
    private final GraffitiPaintView paintView;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last bound page; null until bind, and zoom handling stays off while it is null.
     */
    private GraffitiPage page;
    /**
     * Current zoom, kept between 1 and 4 and reset to 1 on every bind.
     */
    private float scale = 1f;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paintView = new GraffitiPaintView(context);
        // Added after the image, so it is drawn on top and receives touches first.
        addView(paintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the running scale and is then clamped: at scale 3, a
                // factor of 1.5 gives 4.5, which is cut to 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setContentScale(scale);
                return true;
            }
        });
    }

    /**
     * A null page throws here, since its getters are called at once.
     */
    public void bind(GraffitiPage page) {
        this.page = page;
        setBackgroundColor(page.getBackgroundColor());
        // Passes the page's own list, so new strokes land in the page.
        paintView.setPaths(page.getPaths());
        paintView.setAllowDraw(page.isAllowDraw());
        scale = 1f;
        setContentScale(1f);
        setRotate(page.getRotation());
        // An empty address clears the image left over from the previous page.
        setImage(page.getImage());
    }

    public void setAllowDraw(boolean allowDraw) {
        paintView.setAllowDraw(allowDraw);
    }

    public void setOnPaintListener(GraffitiPaintView.OnPaintListener listener) {
        paintView.setOnPaintListener(listener);
    }

    public GraffitiPaintView getPaintView() {
        return paintView;
    }

    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            clearImage();
            return;
        }
        // Glide loads asynchronously, so the image may appear after bind returns.
        Glide.with(this).load(url).into(imageView);
    }

    public void clearImage() {
        // Cancels any pending load so that a late result cannot refill the cleared image.
        Glide.with(this).clear(imageView);
        imageView.setImageDrawable(null);
    }

    public void setRotate(float rotation) {
        // Only the image rotates; the stroke layer keeps its orientation.
        imageView.setRotation(rotation);
    }

    /**
     * 底图和笔迹合成一张图，用于上传批改结果
     */
    public Bitmap getPaintBitmap() {
        // Before layout the size is 0 and createBitmap would throw, so null is returned instead.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill first, so transparent areas come out white in the exported image.
        canvas.drawColor(0xFFFFFFFF);
        // Renders this view and its children, including their current scale and rotation.
        draw(canvas);
        return bitmap;
    }

    private void setContentScale(float s) {
        // Scales around each view's default pivot, which is its centre.
        imageView.setScaleX(s);
        imageView.setScaleY(s);
        paintView.setScaleX(s);
        paintView.setScaleY(s);
    }

    /**
     * Intercepts only multi-pointer events, so single-finger touches in zoom mode still reach the
     * children; once intercepted, the rest of the gesture comes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 非画笔状态下两指缩放
        return page != null && !page.isAllowDraw() && page.isCanZoom() && ev.getPointerCount() > 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event in zoom mode so the detector sees the whole gesture, starting from
        // the down that the stroke layer declined.
        if (page != null && !page.isAllowDraw() && page.isCanZoom()) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
