/*
 * Loads a path or URL with Glide into the receiver, applying
 * GlideRequestOptions.getBaseResOptions(); the receiver must be an ImageView, or the cast throws
 * ClassCastException.
 */
package com.drabelia.mkbase.ext

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 加载图片（路径或 URL），带默认占位图和失败图
 */
fun View.loadImage(url: String?) {
    Glide.with(this).load(url).apply(GlideRequestOptions.getBaseResOptions()).into(this as ImageView)
}
