/*
 * Builds another package's launch Intent from PackageManager and adds NEW_TASK so that a
 * non-Activity context can start it. It returns null for an empty name or for a package without a
 * launch Intent.
 */
package com.drabelia.mkbase.utils

import android.content.Intent

object IntentUtils {

    /**
     * 应用启动页的 Intent，应用未安装或没有启动页时返回 null
     */
    @JvmStatic
    fun getLaunchAppIntent(packageName: String?): Intent? {
        if (packageName.isNullOrEmpty()) return null
        val intent = AppContextHolder.getApp().packageManager.getLaunchIntentForPackage(packageName) ?: return null
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
