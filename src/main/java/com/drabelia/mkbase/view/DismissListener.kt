/*
 * Adapts an optional no-argument lambda to XPopup's lifecycle callback interface. The lambda runs
 * only when the popup finishes dismissing, and every other hook does nothing.
 */
package com.drabelia.mkbase.view

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

class DismissListener(private val dismissCallback: (() -> Unit)?) : XPopupCallback {
    override fun onShow(popupView: BasePopupView) {

    }

    override fun onDismiss(popupView: BasePopupView) {
        dismissCallback?.invoke()
    }

    override fun beforeShow(popupView: BasePopupView?) {

    }

    override fun beforeDismiss(popupView: BasePopupView?) {

    }

    override fun onBackPressed(popupView: BasePopupView?): Boolean {
        // Returns false, so this listener does not claim the back press.
        return false
    }

    override fun onCreated(popupView: BasePopupView?) {

    }

    override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {

    }

    override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {

    }

}
