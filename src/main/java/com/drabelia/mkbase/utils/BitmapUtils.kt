/*
 * Bitmap helpers that allocate and release through Glide's shared bitmap pool, decode, scale and
 * write bitmaps to files, and download a URL into the device gallery. Bitmaps from obtainBitmap
 * and recycleBitmap pair up through the same pool, and saveBitmap can hand its input back to that
 * pool after writing.
 */
package com.drabelia.mkbase.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    @JvmStatic
    fun obtainBitmap(w: Int, h: Int, config: Bitmap.Config): Bitmap {
        // Glide's pool hands back a reused bitmap of this exact size and config when one is free,
        // otherwise a new one.
        return Glide.get(AppContextHolder.getApp()).bitmapPool[w, h, config]
    }

    @JvmStatic
    fun decodeFile2(filePath: String?, config: Bitmap.Config?): Bitmap? {
        val opts = BitmapFactory.Options()
        // A null config leaves the pixel format to the decoder; the result is null when the file
        // cannot be decoded.
        opts.inPreferredConfig = config
        return BitmapFactory.decodeFile(filePath, opts)
    }

    @JvmStatic
    fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // The bitmap goes back to Glide's pool rather than being recycled, so callers must not
        // draw or edit it afterwards.
        Glide.get(AppContextHolder.getApp()).bitmapPool.put(bitmap)
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        val matrix = Matrix()
        // Multiplying by 1f forces float division: 200x100 scaled to 100x100 gives factors 0.5 and
        // 1.0, where integer division would give 0 for the width.
        matrix.postScale(newWidth * 1f / width, newHeight * 1f / height)

        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        return newBitmap
    }

    @JvmStatic
    fun saveImageFromUrl(context: Context, url: String, showTips: Boolean) {
        // Only strings beginning with http, which covers https, are loaded; anything else returns
        // without a tip.
        if (url.startsWith("http")) {
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val fileName = "${System.currentTimeMillis()}.jpg"
                        // A millisecond timestamp names the gallery entry, and a null URI from
                        // insertImage is reported as failure.
                        val savedUri = MediaStore.Images.Media.insertImage(context.contentResolver, resource, fileName, "")
                        if (showTips) {
                            ToastUtils.showToast(if (savedUri != null) "保存图片成功" else "保存图片失败")
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (showTips) {
                            ToastUtils.showToast("保存图片失败")
                        }
                    }
                })
        }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 100, recycleBitmap: Boolean = false): Boolean {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false
        }
        FileUtils.createFile(path)
        try {
            val bos = BufferedOutputStream(FileOutputStream(File(path)))
            bos.use {
                bitmap.compress(format, quality, bos)
                bos.flush()
            }
            // Recycling happens only after the write succeeds, because an exception jumps to the
            // catch and skips it.
            if (recycleBitmap) {
                BitmapUtils.recycleBitmap(bitmap)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("BitmapUtils", "saveFile = ${e.localizedMessage}")
        }
        return false
    }
}
