// Stand-in for Luban, the image compressor (not served on Maven Central).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures to JPEG files in a cache folder: halves the size until the longer side is under
 * 2560 px, turns the picture upright from its EXIF orientation, writes quality 60. Files no larger
 * than {@link Builder#ignoreBy} KB, and files that are not pictures, are returned as they are.
 */
public final class Luban {
    private static final int LONG_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {}

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private int ignoreKb = 100;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Where the compressed files go. */
        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        /** Files up to this many KB are not compressed. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        /** Compresses every loaded file now, on the calling thread, in load order. */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (String path : paths) result.add(compress(new File(path)));
            return result;
        }

        private File compress(File src) throws IOException {
            if (src.length() <= ignoreKb * 1024L) return src;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(src, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return src;
            int longSide = Math.max(options.outWidth, options.outHeight);
            // Only the long side and powers of two count here. A picture 4000 px long gives 2,
            // since 4000 / 2 = 2000 ≥ 1280 but 4000 / 4 = 1000 < 1280. A 3000 × 1000 picture also
            // gives 2. Luban itself also weighs the ratio of the short side to the long side when
            // it picks the sample size.
            int sample = 1;
            while (longSide / (sample * 2) >= LONG_SIDE) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(src, options);
            if (bitmap == null) throw new IOException("cannot decode " + src);
            int degrees = orientation(src);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }
            // With no target folder set, files go to the app's internal cache. Luban's own default
            // luban_disk_cache folder sits under the external cache folder.
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private static int orientation(File file) {
            try {
                switch (new ExifInterface(file.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
