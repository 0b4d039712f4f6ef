/*
 * Wraps two permission libraries behind lambdas: onGranted, and onDenied, which receives an Int
 * code. The requestWith* methods for an Activity, Context, Fragment or the top activity all go
 * through dispatchRequest on AndPermission. That path uses RuntimeRationale for the rationale
 * step, and on denial opens PermissionDialog when a permission is permanently denied.
 * requestWithRationale and requestWithoutRationale use XXPermissions instead, with
 * PermissionInterceptor as an optional interceptor.
 */
package com.drabelia.mkbase.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.LogUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

object PermissionUtils {

    /**
     * The Activity, Context and Fragment variants differ only in the AndPermission source passed
     * to dispatchRequest.
     */
    @JvmStatic
    fun requestWithActivity(activity: Activity?, onGranted: (() -> Unit)?, onDenied : ((Int)->Unit)?,vararg permissions: String) {
        dispatchRequest(AndPermission.with(activity), onGranted, onDenied,*permissions)
    }

    @JvmStatic
    fun requestWithContext(context: Context?, onGranted: (() -> Unit)?, onDenied : ((Int)->Unit)?,vararg permissions: String) {
        dispatchRequest(AndPermission.with(context),onGranted, onDenied,*permissions)
    }

    @JvmStatic
    fun requestWithFragment(fragment: Fragment?, onGranted: (() -> Unit)?, onDenied : ((Int)->Unit)?,vararg permissions: String) {
        dispatchRequest(AndPermission.with(fragment),onGranted, onDenied,*permissions)
    }

    @JvmStatic
    fun requestWithTopActivity(onGranted: (() -> Unit)?, onDenied : ((Int)->Unit)?,vararg permissions: String) {
        // With no top activity this logs a warning and returns without invoking either callback.
        val activity = ActivityUtils.getTopActivity() ?: run {
            LogUtils.w(
                "PermissionUtils",
                "无法获取顶部activity"
            )
            return
        }
        requestWithActivity(activity, onGranted, onDenied ,*permissions)
    }

    @JvmStatic
    fun requestWithRationale(activity: Activity? = ActivityUtils.getTopActivity(), rationale: Boolean=true, onGranted: (() -> Unit)? = null, onDenied : ((Int)->Unit)? = null, vararg permissions: String) {
        val request = XXPermissions.with(activity)
        request.permission(permissions)
        request.unchecked()
        // When rationale is false no interceptor is set.
        request.interceptor(if (rationale) PermissionInterceptor() else null)
        request.request(object : OnPermissionCallback {
            // The grant callback fires only when doNotAskAgain is true; a denial is always reported.
            override fun onGranted(permissions: List<String>, doNotAskAgain: Boolean) {
                if (doNotAskAgain) onGranted?.invoke()
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                // A denial with doNotAskAgain reports 3; any other denial reports 1.
                if (doNotAskAgain) onDenied?.invoke(3) else onDenied?.invoke(1)
            }
        })
    }

    @JvmStatic
    fun requestWithoutRationale(activity: Activity?, rationale: Boolean, onGranted: (() -> Unit)?, onDenied : ((Int)->Unit)?, vararg permissions: String) {
        val request = XXPermissions.with(activity)
        request.permission(permissions)
        request.interceptor(if (rationale) PermissionInterceptor() else null)
        request.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, doNotAskAgain: Boolean) {
                if (doNotAskAgain) onGranted?.invoke()
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                if (doNotAskAgain) onDenied?.invoke(3)
            }
        })
    }

    private fun dispatchRequest(requestCall: com.yanzhenjie.permission.option.Option, onGranted: (() -> Unit)?, onDenied : ((Int)->Unit)?, vararg permissions: String) {
        // The rationale and both result handlers are attached before start(), which begins the
        // request.
        val action = requestCall.runtime().permission(*permissions)
        action.rationale(RuntimeRationale())
        action.onGranted { data -> notifyGranted(onGranted, data) }
        // The full requested list is passed on for the always-denied check, while data, the list
        // handed back by AndPermission, becomes the dialog's permission list.
        action.onDenied { data -> onPermissionResult(onDenied, permissions, data) }
        action.start()
    }

    /**
     * Denial codes: 1 means there is no top activity or no permission is always denied, 2 means the user tapped the
     * grant button, and 3 means the dialog was cancelled.
     */
    private fun onPermissionResult(onDenied: ((Int) -> Unit)?, permissions: Array<out String>, data: MutableList<String>) {
        val activity = try {
            // checkNotNull throws when there is no top activity; the catch turns that into code 1.
            checkNotNull(ActivityUtils.getTopActivity())
        } catch (ignore: Exception) {
            onDenied?.invoke(1)
            return
        }
        // For example, with CAMERA and RECORD_AUDIO requested and CAMERA permanently denied, the
        // dialog is shown and the code comes later from a button; otherwise 1 is reported at once.
        if (AndPermission.hasAlwaysDeniedPermission(activity, *permissions)) {
            showDialog(activity, data, onDenied)
        }else onDenied?.invoke(1)
    }

    private fun notifyGranted(onGranted: (() -> Unit)?, data: MutableList<String>) {
        onGranted?.invoke()
    }

    private fun showDialog(context: Context, permissions: List<String>, onDenied: ((Int) -> Unit)?) {
        PermissionDialog.show(
            context,
            permissions,
            {
                // 用户点击去授权
                val requestCall = AndPermission.with(context)
                // This opens AndPermission's settings screen with request code 1, and code 2 is
                // reported as soon as start(1) returns.
                requestCall.runtime().setting().start(1)
                onDenied?.invoke(2)
            },
            {
                onDenied?.invoke(3)
            }
        )
    }

    /**
     * Translated names are joined with no separator, so two names come out as one run-together
     * string, and an empty names list gives "". PermissionDialog uses the result in its default
     * message.
     */
    fun buildPermissionText(context: Context?, permissions: List<String>?): String {
        var sb = StringBuilder()
        val names = Permission.transformText(context, permissions)
        for (permissionName in names) {
            sb.append(permissionName)
        }
        return sb.toString()
    }

}
