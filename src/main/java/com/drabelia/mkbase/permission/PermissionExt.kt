/*
 * Fragment shortcuts that ask PermissionUtils for permissions with only a granted action, passing
 * null as the denied callback.
 */
package com.drabelia.mkbase.permission

import androidx.fragment.app.Fragment

/**
 * 在 Fragment 中申请权限，全部授予后执行 onGranted，被拒绝时不执行
 */
fun Fragment.request(onGranted: () -> Unit, vararg permissions: String) {
    PermissionUtils.requestWithFragment(this, onGranted, null, *permissions)
}

/**
 * 同 request
 */
fun Fragment.requestPermissions(onGranted: () -> Unit, vararg permissions: String) {
    request(onGranted, *permissions)
}
