/*
 * Static helpers that turn on-screen content into bitmaps and write bitmaps to disk. A window
 * region is cut from the decor view's drawing cache, a single view is drawn onto a white opaque
 * bitmap, or a fixed white placeholder is made. saveBitmap writes PNG and always recycles its
 * input, so callers hand over ownership of the bitmap.
 */
package com.brasavia.PizhuAnswer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCapture {
    /**
     * Static, so it holds the path of the most recent saveBitmap call, shared by all callers.
     */
    private static String savePath;

    public static Bitmap captureRegion(Activity activity,int x,int y,int w1,int h1) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        // The cache is built only for this copy, then disabled and destroyed to release its
        // memory.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The region must fit inside the cache: if x+w1 or y+h1 is beyond the decor view's size,
        // createBitmap throws IllegalArgumentException.
        Bitmap b1 = Bitmap.createBitmap(view.getDrawingCache(), x, y, w1, h1);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        return b1;
    }

    // 将 view 绘制到白底位图上
    public static Bitmap captureView(Activity activity,View view) {

        int bitmapHeight=view.getHeight();
        int bitmapWidth=view.getWidth();

        // RGB_565 has no alpha, and white is drawn first, so transparent parts of the view come
        // out white.
        Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.RGB_565);

        Canvas cas = new Canvas(bmp);
        cas.drawColor(Color.WHITE);
        // Re-lays the view at origin with its current size before drawing; a view with 0 width or
        // height makes createBitmap above throw.
        view.layout(0, 0, bitmapWidth, bitmapHeight);
        view.draw(cas);
        return bmp;
    }

    public static void saveBitmap(Bitmap newBitmap,Context context,String filePath) {
        savePath = filePath;
        if (null != newBitmap) {
            FileOutputStream fileOutStr = null;
            File file = new File(savePath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fileOutStr = new FileOutputStream(file);
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);
                fileOutStr.flush();
                fileOutStr.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutStr != null) {
                        fileOutStr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }  finally {
                    // Recycled on success and on failure alike.
                    if (newBitmap!=null) {
                        newBitmap.recycle();
                    }
                }
            }
        }
    }
    
    public static Bitmap createBlankBitmap() {
    	ColorDrawable cd = new ColorDrawable(Color.parseColor("#FFFFFF"));
    	// Fixed 200x300 ARGB_8888 size, filled white by the ColorDrawable below.
    	Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);

    	android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
    	cd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    	cd.draw(canvas);
    	return bitmap;
    }
}
