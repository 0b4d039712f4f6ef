/*
 * Visibility helpers; gone and setVisibleIf(false) use GONE, which also frees the view's layout
 * space instead of only hiding it.
 */
package com.drabelia.mkbase.ext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * 条件成立时显示，否则隐藏（GONE）
 */
fun View.setVisibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}
