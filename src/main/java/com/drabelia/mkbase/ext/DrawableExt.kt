package com.drabelia.mkbase.ext

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * 设置 Drawable 的颜色
 * @param color ColorInt
 * @return Drawable 返回设置颜色后的 Drawable
 */
fun Drawable.tint(@ColorInt color: Int): Drawable {
    // mutate() comes first so the tint does not spread to other drawables sharing the same
    // constant state.
    val wrapped = DrawableCompat.wrap(mutate())
    DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color))
    return wrapped
}
