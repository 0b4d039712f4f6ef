package com.coorchice.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The SuperTextView stand-in draws its rounded fill, stroke and state drawable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperTextViewTest {

    private static Bitmap render(SuperTextView view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void solidStrokeAndCorners() {
        SuperTextView view = new SuperTextView(RuntimeEnvironment.getApplication());
        view.R(Color.RED);
        view.T(Color.BLUE);
        view.U(4f);
        view.F(20f);
        Bitmap b = render(view, 100, 60);
        assertEquals(Color.RED, b.getPixel(50, 30));
        assertEquals(Color.BLUE, b.getPixel(1, 30));
        assertEquals(Color.BLUE, b.getPixel(50, 58));
        assertEquals(0, b.getPixel(0, 0));
        assertEquals(0, b.getPixel(99, 59));
    }

    @Test
    public void onlyEnabledCornersAreRounded() {
        SuperTextView view = new SuperTextView(RuntimeEnvironment.getApplication());
        view.setSolidColor(Color.GREEN);
        view.F(20);
        view.M(true);
        view.N(true);
        Bitmap b = render(view, 100, 60);
        assertEquals(0, b.getPixel(0, 0));
        assertEquals(0, b.getPixel(0, 59));
        assertEquals(Color.GREEN, b.getPixel(99, 0));
        assertEquals(Color.GREEN, b.getPixel(99, 59));
        view.setIndicatorColor(0);
        assertEquals(0, render(view, 100, 60).getPixel(50, 30));
    }

    @Test
    public void stateDrawableIsDrawnWhereTheModeSays() {
        SuperTextView view = new SuperTextView(RuntimeEnvironment.getApplication());
        view.H(new ColorDrawable(Color.MAGENTA));
        view.L(10);
        view.I(10);
        view.S(SuperTextView.DrawableMode.RIGHT);
        assertEquals(0, render(view, 100, 60).getPixel(95, 30));
        view.Q(true);
        Bitmap b = render(view, 100, 60);
        assertEquals(Color.MAGENTA, b.getPixel(95, 30));
        assertEquals(0, b.getPixel(85, 30));
        view.J(-10);
        b = render(view, 100, 60);
        assertEquals(Color.MAGENTA, b.getPixel(85, 30));
        assertEquals(0, b.getPixel(95, 30));
        // A 10x4 bar turned a quarter round stands 4 wide and 10 high.
        view.J(0);
        view.I(4);
        view.K(90f);
        b = render(view, 100, 60);
        assertEquals(Color.MAGENTA, b.getPixel(95, 26));
        assertEquals(0, b.getPixel(91, 30));
        view.K(-1000f);
        assertEquals(Color.MAGENTA, render(view, 100, 60).getPixel(91, 30));
    }
}
