/*
 * Extensions for Android views: direct visibility setters, a choice helper and a toggle, plus
 * lookup of the AppCompatActivity that hosts a view by unwrapping its context. applyVisibility and
 * toggleVisibility pick a state and apply it through the same VISIBLE, INVISIBLE and GONE
 * constants that the setters use.
 */
package com.drabelia.mkbase.ext

import android.content.Context
import android.view.View
import androidx.annotation.Px
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper

fun View.setPaddingAll(@Px px: Int) {
  setPadding(px, px, px, px)
}

val View.activity: AppCompatActivity?
  get() = findActivity(context)

/**
 * A view whose context leads to no AppCompatActivity counts as destroyed, so callers can skip work
 * for it.
 */
val View.isActivityDestroyed: Boolean get() = activity?.isDestroyed ?: true

fun View.applyVisibility(visible: Boolean, gone: Boolean = true) {
  when (visible) {
    true -> setVisible()
    false -> when (gone) {
      true -> setGone()
      false -> setInvisible()
    }
  }
}

private fun findActivity(context: Context): AppCompatActivity? {
  var c = context
  // Unwraps both the AppCompat and the platform ContextThemeWrapper until an AppCompatActivity
  // appears; any other context type, such as an Application, ends the walk with null.
  while (c !is AppCompatActivity) {
    if (c is ContextThemeWrapper) c = c.baseContext
    else if (c is android.view.ContextThemeWrapper) {
      c = c.baseContext
    } else return null
  }
  return c
}

// 设置View可见
fun View.setVisible() {
  visibility = View.VISIBLE
}

// 设置View不可见
fun View.setInvisible() {
  visibility = View.INVISIBLE
}

// 设置View不可见(不占用位置)
fun View.setGone() {
  visibility = View.GONE
}

// 如果View不可见则设置为可见，如果可见则设置为不可见
// isGone为true时按是否GONE判断，否则按是否VISIBLE判断；隐藏时均设置为GONE
fun View.toggleVisibility(isGone: Boolean = true) {
  visibility = if (isGone)
    if (visibility == View.GONE) View.VISIBLE else View.GONE
  else if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}
