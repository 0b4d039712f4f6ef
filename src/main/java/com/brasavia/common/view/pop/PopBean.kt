package com.brasavia.common.view.pop

import androidx.annotation.DrawableRes

/**
 * One row of a pop list: the text shown, an optional value the caller reads back on selection,
 * and an optional icon (0 for none).
 */
class PopBean @JvmOverloads constructor(
    val text: String,
    val value: String = "",
    @DrawableRes val iconRes: Int = 0
) {
    // Callers read the same text and value under these names too.
    val name: String get() = text
    val itemName: String get() = text
    val itemValue: String get() = value
}
