/*
 * Binds each MultiplexImage to a PhotoView page, loading either a plain path or decoded base64
 * bytes through Glide, then setting zoom limits and rotation. The constructor flag decides the
 * cache settings for every load. The companion check gates the base64 branch, and the payload is
 * taken from after the prefix's comma.
 */
package com.renmenex.mango.adapter

import android.text.TextUtils
import android.util.Base64
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.renmenex.mango.DrawableIds
import com.renmenex.mango.LayoutIds
import com.renmenex.mango.ViewIds
import com.renmenex.mango.model.MultiplexImage

/**
 * 图片适配器
 */

class ImagerAdapter(private val useCache: Boolean = true) : BaseQuickAdapter<MultiplexImage, BaseViewHolder>(LayoutIds.vp_item_image) {

    /**
     * Builds fresh options on each call. When useCache is false, both the disk and memory caches
     * are bypassed; otherwise all disk variants are cached. Loads are at original size, and
     * failures show img_failed.
     */
    private fun getRequestOptions(): RequestOptions {
        return RequestOptions()
                .diskCacheStrategy(if (useCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
                .skipMemoryCache(!useCache)
                .override(Target.SIZE_ORIGINAL)//加载原始大小
                .format(DecodeFormat.PREFER_RGB_565)//解码的图片格式。RGB565 低于ARGB_8888，但没有透明通道
                .error(DrawableIds.img_failed)
    }

    override fun convert(helper: BaseViewHolder, item: MultiplexImage) {
        val v = helper.getView<PhotoView>(ViewIds.mPhotoView)
        when (item.type) {
            MultiplexImage.ImageType.NORMAL -> {
                Glide.with(mContext)
                        .setDefaultRequestOptions(getRequestOptions())
                        .load(item.path)
                        .into(v)
            }
            MultiplexImage.ImageType.BASE64 -> {
                // Returning here also skips the zoom and rotation setup below, leaving the
                // PhotoView as it was.
                if (!isBase64Image(item.path)) return
                // A value like "data:image/png;base64,AAAA" splits into the prefix and "AAAA", and
                // index 1 is kept; text after any further comma is dropped.
                val base = item.path.split(",").getOrNull(1) ?: return
                val byteArray = Base64.decode(base, Base64.DEFAULT)
                Glide.with(mContext)
                        .setDefaultRequestOptions(getRequestOptions())
                        .load(byteArray)
                        .into(v)
            }
        }
        // The maximum is set first so that the medium level of 3 stays strictly between the
        // minimum and maximum when PhotoView checks the levels. This gives a range of 1x to 8x.
        v.maximumScale = 8f
        v.mediumScale = 3f
        v.minimumScale = 1f
        //旋转
        v.setRotationTo(item.rotateAngle.toFloat())
    }

    companion object {
        /**
         * 判断是否为 base64 格式的图片数据
         */
        fun isBase64Image(path: String?): Boolean {
            // A null or empty path returns false here, so the !! below cannot fail.
            if (TextUtils.isEmpty(path)) return false
            else {
                // Only these prefixes match, in any letter case, so "data:image/bmp;base64,"
                // returns false.
                return path!!.startsWith("data:image/png;base64,", true) ||
                        path.startsWith("data:image/*;base64,") ||
                        path.startsWith("data:image/jpg;base64,", true) ||
                        path.startsWith("data:image/jpeg;base64,", true) ||
                        path.startsWith("data:image/gif;base64,", true) ||
                        path.startsWith("data:image/webp;base64,", true)
            }
        }
    }
}
