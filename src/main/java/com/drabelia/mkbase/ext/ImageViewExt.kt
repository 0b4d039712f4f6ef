/*
 * Loads a URL into a View through Glide, starting from the base placeholder and error options and
 * adding crop, rounding or rotation transforms. Every function casts the receiver to ImageView, so
 * it must be one or the cast throws ClassCastException.
 */
package com.drabelia.mkbase.ext

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.request.RequestOptions
import com.drabelia.mkbase.glide.RoundTransformation

/**
 * 加载带占位图的圆角图片到ImageView。
 * @param url 图片的URL。
 * @param roundingRadius 圆角半径（以像素为单位）。
 * @param placeholderId 占位图资源ID。
 */
fun View.loadRoundedWithPlaceholder(url: String?, roundingRadius: Int, @DrawableRes placeholderId: Int) {
    // The thumbnail request loads the placeholder resource with the same crop and rounding, so
    // what shows while the URL loads already has the rounded shape.
    val thumbnail = Glide.with(context).load(placeholderId)
        .apply(GlideRequestOptions.centerCropRounded(GlideRequestOptions.getBaseResOptions(placeholderId), roundingRadius))
    Glide.with(this!!)
        .load(url)
        .apply(GlideRequestOptions.centerCropRounded(GlideRequestOptions.getBaseResOptions(placeholderId),roundingRadius))
        .thumbnail(thumbnail)
        .into(this as ImageView)
}

/**
 * 使用指定选项加载图片到ImageView。
 *
 * @param url 图片的URL。
 * @param configureOptions 一个可选的lambda函数，用于配置RequestOptions，以自定义图片的加载行为和外观。
 */
fun View.loadWithOptions(url: String?, configureOptions: ((RequestOptions) -> Unit)? = null) {
    // The lambda runs on the options object before that object is applied to the request, so
    // changes it makes to it take effect. Without a lambda, only the default placeholder and error
    // drawables apply.
    val requestManager = Glide.with(this!!).load(url)
    val options = GlideRequestOptions.getBaseResOptions()

    // 应用自定义配置
    configureOptions?.invoke(options)

    // 加载图片
    requestManager.apply(options).into(this as ImageView)
}

/**
 * 使用指定的圆角半径加载图片到ImageView。
 *
 * 此方法使用Glide库加载图片，并允许通过自定义的圆角半径来调整图片的圆角效果。
 *
 * @param url 图片的URL，可为null。
 * @param cornerRadius 图片的圆角半径，以像素为单位。
 * @param rotation 顺时针旋转角度。
 */
fun View.loadRounded(url: String?, cornerRadius: Float = 0f, rotation: Float = 0f) {
    val baseOptions = GlideRequestOptions.getBaseResOptions()
    // Rotate takes whole degrees, so the rotation is truncated: 45.9f becomes 45. The rotation is
    // applied before the rounding transform.
    val options = baseOptions.transform(Rotate(rotation.toInt()), RoundTransformation(cornerRadius))
    Glide.with(this!!).load(url).apply(options).into(this as ImageView)
}

/**
 * 加载图片并应用中心裁剪以及圆角效果。
 *
 * 此函数使用 CenterCrop 确保图片在广泛的显示区域中心裁剪。
 * 同时，它接受一个参数来指定圆角半径。
 *
 * @param url 图片的URL地址。
 * @param radius 圆角的半径。
 */
fun View.loadCenterCropped(url: String?, radius: Int) {
    Glide.with(this!!)
        .load(url)
        .apply(GlideRequestOptions.centerCropRounded(GlideRequestOptions.getBaseResOptions(),radius))
        .into(this as ImageView)
}
