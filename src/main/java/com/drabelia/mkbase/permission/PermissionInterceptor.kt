package com.drabelia.mkbase.permission

import android.app.Activity

/**
 * 权限申请拦截：系统申请前先弹出说明框，用户确认后才继续申请
 */
open class PermissionInterceptor {

    /**
     * @param request 继续发起系统权限申请
     * @param cancel 用户取消
     */
    open fun launchPermissionRequest(
        activity: Activity,
        permissions: List<String>,
        request: () -> Unit,
        cancel: () -> Unit
    ) {
        PermissionDialog.show(activity, permissions, request, cancel)
    }
}
