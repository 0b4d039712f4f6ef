/*
 * Hooks into the permissions library before its system request and shows PermissionDialog with two
 * actions. The first action runs request and the second runs cancel. The class is open so
 * subclasses can override this.
 */
package com.drabelia.mkbase.permission

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor

/**
 * 权限申请拦截：系统申请前先弹出说明框，用户确认后才继续申请
 */
open class PermissionInterceptor : IPermissionInterceptor {

    /**
     * @param request 继续发起系统权限申请
     * @param cancel 用户取消
     */
    override fun launchPermissionRequest(
        activity: Activity,
        permissions: List<String>,
        request: Runnable,
        cancel: Runnable
    ) {
        PermissionDialog.show(activity, permissions, { request.run() }, { cancel.run() })
    }
}
