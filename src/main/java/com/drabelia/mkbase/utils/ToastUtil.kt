/*
 * Forwards a short toast to ToastUtils, where empty text shows nothing.
 */
package com.drabelia.mkbase.utils

object ToastUtil {

    @JvmStatic
    fun showToast(text: CharSequence?) = ToastUtils.showToast(text)
}
