/*
 * Glide target that shows bitmaps in an ImageView and turns on network retries for its own load.
 * It registers a retry config when the load starts and removes it when the load succeeds, fails or
 * is cleared. RetryInterceptor looks the config up by request URL, so retries happen only when
 * model.toString() equals that URL string.
 */
package com.drabelia.mkbase.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

class RetryImageTarget(
    imageView: ImageView,
    private val model: Any,
    private val retryCount: Int = 3,  // 默认重试三次
    private val delayMillis: Long = 1000 // 默认 1秒
) : BitmapImageViewTarget(imageView) {
 //图片加载失败时的重试机制
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        super.onResourceReady(resource, transition)

        unregisterRetry()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)

        unregisterRetry()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)

        unregisterRetry()
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)

        RetryInterceptor.register(getModelKey(), RetryInterceptor.RetryConfig(retryCount, delayMillis))
    }

    private fun unregisterRetry() {
        RetryInterceptor.unregister(getModelKey())
    }

    /**
     * Register and unregister both use this key, so they refer to the same map entry.
     */
    private fun getModelKey(): String {
        return model.toString()
    }
}
