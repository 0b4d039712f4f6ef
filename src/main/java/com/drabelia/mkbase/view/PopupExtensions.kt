/*
 * Helpers that show XPopup dialogs from a Context or a Fragment. Each helper builds a popup marked
 * to be destroyed on dismiss, shows it, and hands it to PopupDialogs.trackPopup. The confirm
 * variants map their flags onto builder options and wrap the button lambdas, so null handlers are
 * fine.
 */
package com.drabelia.mkbase.view

import android.content.Context
import androidx.fragment.app.Fragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.R

/**
 * Returns the same popup so that registration can chain after show().
 */
fun BasePopupView.registerPopup(): BasePopupView = apply {
    PopupDialogs.trackPopup(this)
}

fun Context.showCustomPopup(
    dialog: BasePopupView
): BasePopupView {
    XPopup.Builder(this).apply {
        isDestroyOnDismiss(true)
    }.asCustom(dialog).show().registerPopup()
    return dialog
}

fun Context.showConfirmPopup(
    title: String? = null,
    message: String? = null,
    okButtonCaption: String? = "确定",
    cancelButtonCaption: String? = "取消",
    onlyOkBtn: Boolean = false,
    cancelable: Boolean = false,
    dismiss: (() -> Unit)? = null,
    noDialogBtn: (() -> Unit)? = null,
    okDialogBtn: (() -> Unit)? = null,
    transparentBg: Boolean = false
): BasePopupView {
    val view = XPopup.Builder(this).apply {
        dismissOnTouchOutside(cancelable)
        this.dismissOnBackPressed(cancelable)
        isDestroyOnDismiss(true)
        // A transparent background is produced by turning the shadow backdrop off.
        hasShadowBg(!transparentBg)
        if (dismiss != null) {
            // Without a dismiss lambda, no popup callback is installed at all.
            setPopupCallback(DismissListener(dismiss))
        }
    }.asConfirm(
        title,
        message,
        cancelButtonCaption,
        okButtonCaption,
        {okDialogBtn?.invoke()},{noDialogBtn?.invoke()},
        onlyOkBtn,
        R.layout.layout_common_dialog
    )

    view.show().registerPopup()
    return view
}

fun Fragment.showConfirmPopupInFragment(
    title: String? = null,
    message: String? = null,
    okButtonCaption: String? = "确定",
    cancelButtonCaption: String? = "取消",
    onlyOkBtn: Boolean = false,
    cancelable: Boolean = false,
    dismiss: (() -> Unit)? = null,
    noDialogBtn: (() -> Unit)? = null,
    okDialogBtn: (() -> Unit)? = null
): BasePopupView = requireContext().showConfirmPopup(
    title, message, okButtonCaption, cancelButtonCaption, onlyOkBtn, cancelable,
    dismiss, noDialogBtn, okDialogBtn
)
