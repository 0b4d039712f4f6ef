/*
 * A Glide transformation that rounds corners with TransformationUtils.roundedCorners, with its
 * pixel radius folded into both cache keys and into equality. The default radius is 4dp at system
 * density, truncated to whole pixels: density 2.625 gives 10.5, which becomes 10 px.
 */
package com.drabelia.mkbase.glide

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 圆角变换，半径单位 px，默认 4dp
 */
class GlideTransform @JvmOverloads constructor(
    private val radius: Int = (4 * Resources.getSystem().displayMetrics.density).toInt()
) : BitmapTransformation() {

    /**
     * outWidth and outHeight are not passed on; only the radius shapes the result.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Four bytes for the radius follow the class id, so each radius gets its own disk cache
        // entry.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "com.drabelia.mkbase.glide.GlideTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
