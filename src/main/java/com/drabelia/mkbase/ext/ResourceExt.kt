/*
 * Resolves strings, booleans, colors, dimensions, drawables and resource IDs through the
 * application context held by AppContextHolder. They can be called without a Context, but they
 * resolve against the application rather than an Activity. Many functions are aliases or
 * Int/String receiver forms that forward to the same few base functions.
 */
package com.drabelia.mkbase.ext

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.AnyRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.drabelia.mkbase.utils.AppContextHolder

/**
 * 获取指定ID的资源字符串
 *
 * @param id 资源ID，必须是@StringRes注解的ID
 * @return 返回指定ID的字符串资源
 */
fun getString2(@StringRes id: Int): String = AppContextHolder.getApp().getString(id)

/**
 * 获取指定布尔资源id的值
 * @param resId 布尔资源id
 * @return 布尔值
 */
fun getBoolean2(@BoolRes resId: Int): Boolean = AppContextHolder.getApp().resources.getBoolean(resId)

/**
 * 根据资源ID获取对应的颜色值
 *
 * @param resId 资源ID，必须是@ColorRes注解的ID
 * @return 返回指定ID的颜色值
 */
@ColorInt
fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(AppContextHolder.getApp(), resId)

/**
 * Accepts #RRGGBB, #AARRGGBB or a color name that Color knows; anything else makes
 * Color.parseColor throw IllegalArgumentException.
 */
@ColorInt
fun parseColor(color: String): Int = Color.parseColor(color)

/**
 * 将指定的dp值转换为像素值
 *
 * @param dp 需要转换的dp值
 * @return 返回转换后的像素值
 */
fun dpToPix(dp: Float): Int {
    val scale = AppContextHolder.getApp().resources.displayMetrics.density
    // Adding 0.5 before toInt rounds positive values to the nearest pixel: 10dp at density 2.75
    // gives 27.5 + 0.5 = 28. toInt truncates toward zero, so -10dp at density 1.5 gives -14.5,
    // which becomes -14.
    return (dp * scale + 0.5f).toInt()
}

/**
 * 从资源中获取指定的尺寸像素大小
 *
 * @param resId 资源ID
 * @return 返回指定资源id的尺寸像素大小
 */
fun getDimenPixelSize(@DimenRes resId: Int): Int {
    // getDimensionPixelSize rounds the scaled dimension to whole pixels and keeps any non-zero
    // dimension at least one pixel.
    return AppContextHolder.getApp().resources.getDimensionPixelSize(resId)
}

/**
 * 根据给定的资源ID获取相应的Drawable对象
 *
 * @param resId 资源ID，必须是有效的@DrawableRes类型
 * @return 返回与指定资源ID关联的Drawable对象
 */
fun getDrawable(@DrawableRes resId: Int): Drawable? =
    ContextCompat.getDrawable(AppContextHolder.getApp(), resId)

/**
 * 根据资源名称、类型和默认值，获取对应的资源ID。
 *
 * @param name 资源名称
 * @param defType 资源类型
 * @param defValue 默认值，当资源未找到时返回
 * @return 资源ID，如果未找到则返回默认值
 */
@AnyRes
fun getResourceId(name: String, defType: String, @AnyRes defValue: Int): Int {
    val resId = AppContextHolder.getApp().resources.getIdentifier(name, defType, AppContextHolder.getApp().packageName)
    // getIdentifier returns 0 when no resource matches in this app's package, so 0 is the
    // not-found signal, and defValue is returned in its place.
    return if (resId != 0) resId else defValue
}

/**
 * 将dp值转换为像素值，同 dpToPix
 */
fun dpToPx(dp: Float): Int = dpToPix(dp)

/**
 * Receiver form of dpToPix, for example 16.dpToPx().
 */
fun Int.dpToPx(): Int = dpToPix(this.toFloat())

fun getDpInfo(dp: Float): Int = dpToPix(dp)

/**
 * 尺寸资源的像素大小，同 getDimenPixelSize
 */
fun dimenToPx(@DimenRes resId: Int): Int = getDimenPixelSize(resId)

fun getDimenPx(@DimenRes resId: Int): Int = getDimenPixelSize(resId)

fun dimenPixelSize(@DimenRes resId: Int): Int = getDimenPixelSize(resId)

/**
 * 颜色资源的颜色值，同 getColor
 */
fun getColorInt(@ColorRes resId: Int): Int = getColor(resId)

fun getResColor(@ColorRes resId: Int): Int = getColor(resId)

fun getResString(@StringRes id: Int): String = getString2(id)

/** 扩展写法：R.string.xxx.getString2() */
@JvmName("getString2Of")
fun @receiver:StringRes Int.getString2(): String = getString2(this)

/** 扩展写法：R.bool.xxx.getBoolean2() */
@JvmName("getBoolean2Of")
fun @receiver:BoolRes Int.getBoolean2(): Boolean = getBoolean2(this)

/** 扩展写法：R.color.xxx.getColor() */
@JvmName("getColorOf")
fun @receiver:ColorRes Int.getColor(): Int = getColor(this)

/** 扩展写法："#FFFFFF".parseColor() */
@JvmName("parseColorOf")
@ColorInt
fun String.parseColor(): Int = parseColor(this)

/** 扩展写法：R.dimen.xxx.getDimenPixelSize() */
@JvmName("getDimenPixelSizeOf")
fun @receiver:DimenRes Int.getDimenPixelSize(): Int = getDimenPixelSize(this)
