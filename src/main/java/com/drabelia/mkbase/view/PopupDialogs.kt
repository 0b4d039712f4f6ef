/*
 * Static helpers that open confirmation popups through the showConfirmPopup extension on Context,
 * plus a weak-reference registry for closing popups in bulk. Each show method returns null and
 * shows nothing when the context is null, and otherwise returns the popup that showConfirmPopup
 * produces. None of the show methods registers its popup; a caller must pass it to trackPopup for
 * dismissAll to reach it.
 */
package com.drabelia.mkbase.view

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.LogUtils
import java.lang.ref.WeakReference

/**
 * 部分通用弹窗放在这里
 */
class PopupDialogs {

    companion object PopupDialogFactory {

        /**
         * Weak references so the registry does not keep closed popups alive.
         */
        private val popups = mutableListOf<WeakReference<BasePopupView>>()

        /**
         * 显示公共弹窗对象
         * @param content 提示内容
         * @param confirmText  确定按钮文字
         * @param okCallback   确定回调
         * @return BasePopupView
         */
        @JvmStatic
        fun showMessageDialog(
            activity: Context?,
            content: String?,
            confirmText: String? = "确定",
            okCallback: (() -> Unit)?
        ): BasePopupView? {
            if (activity == null) {
                return null
            }
            // Single-button form: only message, caption and OK callback are passed, so every other
            // option keeps showConfirmPopup's defaults.
            return activity.showConfirmPopup(
                message = content,
                okButtonCaption = confirmText,
                okDialogBtn = okCallback
            )
        }

        /**
         * 显示两个按钮弹窗对象
         * @param content 提示内容
         * @param confirmText  确定按钮文字
         * @param cancelText  取消按钮文字
         * @param okCallback   确定回调
         * @param cancelCallback   取消回调
         * @return BasePopupView
         */
        @JvmStatic
        fun showTwoButtonDialog(
            activity: Context?,
            title: String? = null,
            content: String?,
            confirmText: String? = "确定",
            cancelText: String? = "取消",
            okCallback: (() -> Unit)?,
            cancelCallback: (() -> Unit)?
        ): BasePopupView? {
            if (activity == null) {
                return null
            }
            // title, content, confirmText and cancelText are passed by position, so their order
            // must match showConfirmPopup's parameter list.
            return activity.showConfirmPopup(
                title, content, confirmText, cancelText,
                noDialogBtn = cancelCallback,
                okDialogBtn = okCallback
            )
        }

        /**
         * 显示可取消的弹窗对象
         * @param content 提示内容
         * @param confirmText  确定按钮文字
         * @param transparentBg 背景是否灰色
         * @param okCallback   确定回调
         * @return BasePopupView
         */
        @JvmStatic
        fun showCancelableDialog(
            activity: Context?,
            title: String?,
            content: String? = null,
            confirmText: String? = "确定",
            transparentBg: Boolean = false,
            okCallback: (() -> Unit)?
        ): BasePopupView? {
            if (activity == null) {
                return null
            }
            // No cancel caption or callback is passed; transparentBg is forwarded by name.
            return activity.showConfirmPopup(
                title, content, confirmText,
                transparentBg = transparentBg,
                okDialogBtn = okCallback
            )
        }

        /**
         * 追踪弹窗，方便最后清除
         */
        fun trackPopup(dialog: BasePopupView): BasePopupView {
            // Returns the same dialog so the call can wrap a show call inline.
            popups.add(WeakReference(dialog))
            return dialog
        }

        /**
         * 全部消失
         */
        fun dismissAll() {
            // Popups already collected are skipped, and the list is emptied afterwards, so each
            // tracked popup is dismissed at most once here.
            popups.forEach {
                it.get()?.dismiss()
            }
            popups.clear()
            LogUtils.log("清空所有通用弹窗")
        }
    }

}
