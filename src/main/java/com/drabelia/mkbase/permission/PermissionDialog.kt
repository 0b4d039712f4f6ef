/*
 * Shows one confirm popup asking the user to grant permissions, with the message chosen from the
 * first requested permission. show() dismisses whatever popup is still tracked, then create()
 * builds a new one through showConfirmPopup and records it in currentDialog. The ok and no lambdas
 * become the popup's button actions.
 */
package com.drabelia.mkbase.permission

import android.Manifest
import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.view.showConfirmPopup
import java.lang.ref.WeakReference

object PermissionDialog {

    /**
     * Held weakly so a closed popup can still be collected; it tracks only the most recent popup
     * from create().
     */
    private var currentDialog: WeakReference<BasePopupView>? = null

    private fun create(context: Context, permissions: List<String>, okClick : ()-> Unit,noClick: ()-> Unit): BasePopupView {
        val defaultStr = "请授予${AppInfoUtils.getAppName()}${PermissionUtils.buildPermissionText(context, permissions)}权限"
        // Only permissions[0] picks the message, so the list must not be empty. For example,
        // [CAMERA, RECORD_AUDIO] gets the camera text, and any first permission not listed here
        // gets defaultStr.
        val contentStr = when {
            permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION -> "允许获取位置权限，\n开启后连接同屏更方便。"
            permissions[0] == Manifest.permission.CAMERA -> "允许打开相机权限，\n开启后才可进行拍照。"
            permissions[0] == Manifest.permission.RECORD_AUDIO -> "允许打开麦克风权限，\n开启后录制才有声音。"
            permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE -> "允许使用存储权限，\n开启后可完整体验${AppInfoUtils.getAppName()}。"
            permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE -> "允许使用存储权限，\n开启后可完整体验${AppInfoUtils.getAppName()}。"
            else -> defaultStr
        }
        // Dismissal clears currentDialog while it still holds this popup, so a later show() finds nothing to close.
        var ref: WeakReference<BasePopupView>? = null
        val dialog = context.showConfirmPopup(
            title = null,
            message = contentStr,
            okButtonCaption ="去授权",
            cancelButtonCaption = null,
            onlyOkBtn = false,
            cancelable = false,
            dismiss = {
                if (currentDialog === ref) currentDialog = null
            },
            noDialogBtn = noClick,
            okDialogBtn = okClick
        )
        // ref is set only after showConfirmPopup returns, so the dismiss lambda compares against
        // this popup's own reference.
        ref = WeakReference(dialog)
        currentDialog = ref
        return dialog
    }

    fun show(context: Context, permissions: List<String>, okClick : ()-> Unit,noClick: ()-> Unit) {
        // 先关闭绑定的dialog再提示
        try {
            currentDialog?.get()?.dismiss()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        create(context, permissions,okClick,noClick)
    }
}
