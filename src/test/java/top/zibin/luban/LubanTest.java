package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The Luban stand-in really shrinks large pictures and leaves small files alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    private static File picture(Context context, String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) row[x] = 0xff000000 | random.nextInt(0xffffff);
            bitmap.setPixels(row, 0, w, 0, y, w, 1);
        }
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void shrinksLargePicturesAndKeepsSmallFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File big = picture(context, "big.jpg", 3000, 2000);
        File small = picture(context, "small.jpg", 20, 20);
        List<File> out = Luban.with(context).load(Arrays.asList(big.getPath(), small.getPath())).ignoreBy(100).get();
        assertEquals(2, out.size());
        assertNotEquals(big, out.get(0));
        assertTrue(out.get(0).length() < big.length());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(out.get(0)))) {
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals(1500, o.outWidth);
        assertEquals(1000, o.outHeight);
        assertEquals(small, out.get(1));

        File dir = new File(context.getCacheDir(), "target");
        Luban.Builder builder = Luban.with(context);
        builder.m(big.getPath());
        builder.o(dir.getPath());
        File compressed = builder.get().get(0);
        assertEquals(dir, compressed.getParentFile());
    }
}
