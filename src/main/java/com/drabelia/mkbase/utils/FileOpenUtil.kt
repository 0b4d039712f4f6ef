/*
 * Opens a local file in another app. buildOpenIntent picks a MIME type from the end of the file
 * name and wraps the file in a viewable URI, and openFile launches that intent, optionally for a
 * result, turning each failure into a toast and a false return.
 */
package com.drabelia.mkbase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.drabelia.mkbase.launcher.ActivityLauncher
import java.io.File

object FileOpenUtil {

    fun buildOpenIntent(context: Context, path: String?): Intent? {
        var suffix = FileUtils.getFileName(path)
        //设置的默认的文件类型 如果都没找到就设置成这种类型
        var type = "*/*"
        var hadFind = false
        val map = MimeTypes.getDocumentMimeTypes() +
                MimeTypes.getAudioMimeTypes() +
                MimeTypes.getVideoMimeTypes() +
                MimeTypes.getImageMimeTypes()
        // Every entry is checked without stopping, so the last matching key in map order decides
        // the type; for keys shared across the merged maps, the later map's value is kept.
        map.forEach {
            if (suffix.endsWith(it.key,true)) {
                hadFind = true
                type = it.value
            }
        }
        if (!hadFind) return null
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 符合 Android 7.0 的要求
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The authority must match a FileProvider declared for this package; getUriForFile
            // throws if the path is not covered, and openFile catches that.
            val contentUri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", File(path))
            intent.setDataAndType(contentUri, type)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(File(path)), type)
        }
        return intent
    }

    @JvmStatic
    fun openFile(context: Context, path: String, callback: ActivityLauncher.ResultCallback? = null): Boolean {
        LogUtils.log("FileOpenUtil", "使用系统打开文件 path=$path")
        val fileName = FileUtils.getFileName(path)
        try {
            val intent = buildOpenIntent(context, path)
            if (intent != null) {
                intent.putExtra("SendCloseBroad", true)
                if (callback == null) {
                    context.startActivity(intent)
                } else
                    ActivityLauncher.with(context as Activity).startForResult(intent, callback)
                return true
            } else
                ToastUtils.showToast("无可打开" + fileName + "文件的应用，请在应用商店下载WPS")
            return false
        } catch (e: Exception) {
            ToastUtils.showToast("无可打开" + fileName + "文件的应用，请在应用商店下载WPS")
            return false
        }
    }

}
