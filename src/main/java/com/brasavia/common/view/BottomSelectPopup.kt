/*
 * Shows an XPopup bottom selection popup that closes on an outside touch or the back button, and
 * returns the popup view.
 */
package com.brasavia.common.view

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.ext.getString2
import com.lxj.xpopup.XPopup

/**
 * Description: 底部选择对话框
 */
fun Context.showBottomSelectPopup(
    listContent: List<CharSequence>? = null,
    listRes: List<Int>? = null,
    onSelect: ((Int, CharSequence) -> Unit)? = null
): BasePopupView {
    val builder = XPopup.Builder(this)
    builder.dismissOnTouchOutside(true)
    builder.dismissOnBackPressed(true)
    val popupView =
            BottomSelectPopup(this, listContent ?: listRes?.map { it.getString2() }, onSelect)
    builder.asCustom(popupView)
    popupView.E()
    return popupView
}
