/*
 * A Glide bitmap transformation that circle-crops the image, then strokes a ring of the given
 * pixel width and color onto the cropped bitmap. Glide keys its memory cache by equals and
 * hashCode and its disk cache by updateDiskCacheKey. All three include both the width and the
 * color, so results with different borders never share an entry. A width of zero or less yields
 * the plain circle crop.
 */
package com.drabelia.mkbase.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 圆形裁剪并加描边，描边宽度单位 px
 */
class BorderTransform(private val borderWidth: Int, @ColorInt private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (borderWidth <= 0) return circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth.toFloat()
        }
        val size = minOf(circle.width, circle.height)
        // The stroke is centered on the path, so shrinking the radius by half the width puts the
        // ring's outer edge on the bitmap edge: size 100 and width 4 give radius 48, which paints
        // from 46 to 50.
        val radius = (size - borderWidth) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Eight bytes hold the width and then the color as two ints after the class id bytes.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array())
    }

    override fun equals(other: Any?): Boolean =
        other is BorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = (ID.hashCode() * 31 + borderWidth) * 31 + borderColor

    companion object {
        private const val ID = "com.drabelia.mkbase.glide.BorderTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
