/*
 * Builds the Glide RequestOptions shared by the ImageView loaders: default placeholder and error
 * drawables, plus a crop-then-round transformation.
 */
package com.drabelia.mkbase.ext

import androidx.annotation.DrawableRes
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drabelia.mkbase.R

object GlideRequestOptions {
    /**
     * 将给定的 RequestOptions 配置为中心裁剪和圆角处理。
     * @param options 要配置的 RequestOptions
     * @param roundingRadius 圆角半径
     * @return 配置后的 RequestOptions
     */
    fun centerCropRounded(options: RequestOptions, roundingRadius: Int): RequestOptions {
        // MultiTransformation applies CenterCrop before RoundedCorners, so the corners are cut on
        // the already cropped bitmap.
        return options.transform(MultiTransformation(CenterCrop(), RoundedCorners(roundingRadius)))
    }

    /**
     * Each call returns a new RequestOptions, so a caller can change it without affecting other
     * loads.
     */
    fun getBaseResOptions(@DrawableRes placeholderId: Int =  R.drawable.img_loading, @DrawableRes errorId: Int = R.drawable.img_failed): RequestOptions {
        return RequestOptions()
            .placeholder(placeholderId)
            .error(errorId)
    }
}
