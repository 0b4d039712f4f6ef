/*
 * A Glide transformation that paints the source through a clamped BitmapShader into a rounded
 * rectangle on a pooled ARGB_8888 bitmap of the same size. The output keeps the source dimensions
 * whatever outWidth and outHeight say. The float radius feeds both cache keys and equality.
 */
package com.drabelia.mkbase.glide

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 圆角变换（不裁剪），半径单位 px
 */
class RoundTransformation(private val radius: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Glide's pool.get hands back a bitmap with only transparent pixels, so everything outside
        // the rounded rectangle stays clear.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Marks the result as carrying alpha so its transparent corners are honoured when drawn.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius is written as its four float bytes, so 8f and 8.5f get different disk cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is RoundTransformation && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()

    companion object {
        private const val ID = "com.drabelia.mkbase.glide.RoundTransformation"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
