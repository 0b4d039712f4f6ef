/*
 * A Glide bitmap transformation that caps the longer side of an image at maxSize and keeps the
 * aspect ratio. It ignores the outWidth and outHeight that Glide asks for. equals, hashCode and
 * updateDiskCacheKey all depend on maxSize, so transformations with different limits get separate
 * memory and disk cache entries.
 */
package image.glide.util.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 限制图片尺寸：长边超过 maxSize 时等比缩小到 maxSize，否则原样返回
 */
public class SizeLimitTransformation extends BitmapTransformation {
    private static final String ID = "image.glide.util.transform.SizeLimitTransformation";

    private final int maxSize;

    public SizeLimitTransformation(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSize) {
            return toTransform;
        }
        // For example, 4000x3000 with maxSize 1000 gives a scale of 0.25 and a result of 1000x750.
        // For 3000x1, the height rounds to 0 and max lifts it to 1. A maxSize of 0 or less always
        // ends at 1x1.
        float scale = (float) maxSize / longSide;
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeLimitTransformation && ((SizeLimitTransformation) o).maxSize == maxSize;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + maxSize;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + maxSize).getBytes(Charset.forName("UTF-8")));
    }
}
