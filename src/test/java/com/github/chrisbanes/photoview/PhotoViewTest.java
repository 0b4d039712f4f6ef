package com.github.chrisbanes.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The PhotoView stand-in fits, rotates and zooms its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {

    private static RectF shown(PhotoView view) {
        RectF rect = new RectF(0, 0, 200, 100);
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static PhotoView laidOut() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        return view;
    }

    @Test
    public void fitsRotatesAndKeepsZoomLevelsInOrder() {
        PhotoView view = laidOut();
        assertEquals(new RectF(0, 25, 100, 75), shown(view));
        view.setMaximumScale(8f);
        view.setMediumScale(3f);
        view.setMinimumScale(1f);
        assertEquals(8f, view.getMaximumScale(), 0f);
        assertThrows(IllegalArgumentException.class, () -> view.setMediumScale(9f));
        view.setRotationTo(90f);
        assertEquals(new RectF(25, 0, 75, 100), shown(view));
    }

    @Test
    public void doubleTapZoomsInAroundTheTap() {
        PhotoView view = laidOut();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(1.75f, view.getScale(), 0.001f);
        assertEquals(175f, shown(view).width(), 0.01f);
        assertEquals(50f, shown(view).centerX(), 0.01f);
    }
}
