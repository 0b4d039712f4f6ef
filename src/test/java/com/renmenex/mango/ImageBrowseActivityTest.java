/*
 * Opens the image browser on two local PNG files and one server URL that has no file behind it
 * yet. It then checks the page counter, the hidden next button on the last page, the failed-image
 * drawable, and two refreshes that must each show the server's newest file. Images come from
 * png(), which writes a solid-colour 40 by 30 PNG into the app's files directory. put() uploads a
 * file over HTTP PUT so that a later refresh finds it. loaded() lays out the pager's inner
 * RecyclerView, then returns the drawable of a page's photo view, so the waits can poll it through
 * StuHomeWorkListActivityTest.await.
 */
package com.renmenex.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** The image browser: three images, the pages, and a reload of the one that failed. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseActivityTest {
    /**
     * Not static: every test gets its own server.
     */
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
    }

    @After
    public void stop() {
        // If LocalServer.start threw in @Before, server is still null, and @After still runs.
        if (server != null) server.stop();
    }

    @Test
    public void threeImagesAndAFailedOneReloads() throws Exception {
        List<MultiplexImage> images = new ArrayList<>();
        // Local file paths serve as image sources for the first two pages.
        images.add(new MultiplexImage(png("a.png", Color.RED), "第1页"));
        images.add(new MultiplexImage(png("b.png", Color.GREEN), "第2页"));
        // Nothing is on the server at this path yet, so the third page's first load has to fail.
        String url = server.url() + "/datedu/browse/page3.png";
        images.add(new MultiplexImage(url, "第3页"));
        // A plain FragmentActivity, only there to catch the intent that start() sends.
        Activity caller = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // as the wrong book's answer list opens it: no rotation, refresh shown
        ImageBrowseActivity.start(caller, new MangoConfigModel(images, 0, false, false, true, true));
        // Robolectric records the start instead of launching it; the browser is then built from
        // that intent, so its extras arrive.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertNotNull(next);
        ImageBrowseActivity browse = Robolectric.buildActivity(ImageBrowseActivity.class, next).setup().get();
        // Runs the work posted during setup, so the pager has its pages.
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = browse.findViewById(com.jlwx.student.R.id.mViewPager2);
        TextView hint = browse.findViewById(com.jlwx.student.R.id.hint);
        // Page index 0 of three shows as 1/3.
        assertEquals("1/3", hint.getText().toString());
        StuHomeWorkListActivityTest.await(() -> loaded(pager, 0) instanceof BitmapDrawable);

        // Two taps move from index 0 to 2, which shows as 3/3.
        browse.findViewById(ViewIds.next).performClick();
        browse.findViewById(ViewIds.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", hint.getText().toString());
        // The next button is hidden once the last page is shown.
        assertEquals(View.GONE, browse.findViewById(ViewIds.next).getVisibility());
        // the third is not on the server yet: the failed image shows
        StuHomeWorkListActivityTest.await(() -> loaded(pager, 2) != null && shadowOf(loaded(pager, 2)).getCreatedFromResId() == DrawableIds.img_failed);

        // Uploads a blue image to the path that failed before, so the refresh has something to
        // load.
        put("/datedu/browse/page3.png", new File(png("c.png", Color.BLUE)));
        browse.findViewById(ViewIds.refresh).performClick();
        // Pixel (5,5) lies inside the 40 by 30 image, and its colour tells the new blue file apart
        // from the failed drawable.
        StuHomeWorkListActivityTest.await(() -> loaded(pager, 2) instanceof BitmapDrawable
                && ((BitmapDrawable) loaded(pager, 2)).getBitmap().getPixel(5, 5) == Color.BLUE);
        // no cache: a page changed on the server shows anew on refresh
        put("/datedu/browse/page3.png", new File(png("d.png", Color.YELLOW)));
        // The second refresh must show yellow rather than the blue already loaded, which it can
        // only do by fetching again.
        browse.findViewById(ViewIds.refresh).performClick();
        StuHomeWorkListActivityTest.await(() -> loaded(pager, 2) instanceof BitmapDrawable
                && ((BitmapDrawable) loaded(pager, 2)).getBitmap().getPixel(5, 5) == Color.YELLOW);
        // The title shown belongs to the current, third image.
        assertEquals("第3页", ((TextView) browse.findViewById(com.jlwx.student.R.id.tv_title)).getText().toString());
    }

    private static Drawable loaded(ViewPager2 pager, int page) {
        // Child 0 of a ViewPager2 is its inner RecyclerView.
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        // Measures and lays out at 720 by 1200 so that the holders are bound even where
        // Robolectric has not run a layout pass.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(page);
        // Gives null while the page has no bound holder, so the waits simply poll again.
        return h == null ? null : ((ImageView) h.itemView.findViewById(ViewIds.mPhotoView)).getDrawable();
    }

    /** Puts the file on the server's object store as an upload would. */
    private void put(String path, File file) throws Exception {
        // Goes straight to the server over HttpURLConnection, bypassing the app's own upload code.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/png");
        try (OutputStream out = c.getOutputStream()) {
            out.write(java.nio.file.Files.readAllBytes(file.toPath()));
        }
        // Fails here if the upload was refused, rather than later as a timeout in the wait.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * A 40 by 30 bitmap filled with one colour. PNG is lossless, so the quality of 100 has no
     * effect. The absolute path is returned and used as the image source.
     */
    private static String png(String name, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }
}
