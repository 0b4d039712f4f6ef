/*
 * Forwards permission requests from a Context to PermissionUtils, with an optional callback for
 * the denied case.
 */
package com.drabelia.mkbase.permission

import android.content.Context

/**
 * 申请权限后执行操作
 */
object PermissionRequester {

    /**
     * 申请权限，全部授予时回调 allGranted，否则回调 denied（参数为 PermissionUtils 的拒绝码）
     */
    @JvmStatic
    fun requestPermissions(
        context: Context,
        allGranted: () -> Unit,
        denied: ((Int) -> Unit)? = null,
        vararg permissions: String
    ) {
        PermissionUtils.requestWithContext(context, allGranted, denied, *permissions)
    }

    /**
     * 全部授予后执行 allGranted，被拒绝时不执行
     */
    @JvmStatic
    fun runWithPermissions(context: Context, allGranted: () -> Unit, vararg permissions: String) {
        // Because denied sits before the vararg, Kotlin callers passing permissions positionally
        // must supply it; this method fills it with null.
        requestPermissions(context, allGranted, null, *permissions)
    }
}
