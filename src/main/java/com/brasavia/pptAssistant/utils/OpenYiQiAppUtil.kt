/*
 * Opens one of four external apps through a custom-scheme deep link that carries a freshly fetched
 * login token, and falls back to an in-app web page for installing that app. launchAppForRole
 * picks the launcher from the teacher-mode flag and the session phase. Each launcher calls
 * LoginTokenFetcher.fetchToken, places the token in a landing URL, URL-encodes that URL into the
 * scheme link's url parameter and fires an ACTION_VIEW intent from the top activity. Every
 * launcher waits on the token request first, so a failing fetch ends the call before any intent is
 * sent.
 */
package com.brasavia.pptAssistant.utils

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.user.session.UserSession
import com.brasavia.common.config.Flags
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkwebview.MKWebViewActivity
import java.net.URLEncoder

object OpenYiQiAppUtil {
    private const val TAG = "OpenYiQiAppUtil"
    suspend fun launchMiddleStudent() {
        LogUtils.log(TAG, "打开一起中学学生.")
        // The token goes in as is, and only the whole landing URL is encoded next, so ':' becomes
        // %3A, '/' becomes %2F and '=' becomes %3D; this keeps the landing URL's own query inside
        // the single url parameter.
        val gotoUrl = "https://entry.17zuoye.com/land/daiteapp?token=${LoginTokenFetcher.fetchToken()}"
        val appUrl = "a17zuoye://platform.17zuoye.client/third_login?url=${
            URLEncoder.encode(gotoUrl, "UTF-8")
        }"
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(appUrl)
        )
        try {
            // With no top activity, the ?. skips the launch and nothing is shown. The catch runs
            // only when startActivity throws, for example ActivityNotFoundException when no
            // installed app handles the scheme.
            ActivityUtils.getTopActivity()?.startActivity(intent)
        } catch (e: Throwable) {
            //跳转应用内浏览器下载应用
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) {
                it.url =
                    "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17JuniorStu"
                it.showNav = true
                it.title = "请安装一起中学学生"
                it.showWebTitle = false
            }
        }
    }

    suspend fun launchMiddleTeacher() {
        LogUtils.log(TAG, "打开一起中学老师.")
        val gotoUrl = "https://entry.17zuoye.com/land/daiteapp?token=${LoginTokenFetcher.fetchToken()}"
        // Uses the same teacher scheme as launchPrimarTeacher; only the fallback download key and
        // the title differ.
        val appUrl = "a17teacher://platform.17zuoye.client/third_login?url=${
            URLEncoder.encode(gotoUrl, "UTF-8")
        }"
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(appUrl)
        )
        try {
            ActivityUtils.getTopActivity()?.startActivity(intent)
        } catch (e: Throwable) {
            //跳转应用内浏览器下载应用
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) {
                it.url =
                    "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17JuniorTea"
                it.showNav = true
                it.title = "请安装一起中学老师"
                it.showWebTitle = false
            }
        }
    }

    suspend fun launchPrimarTeacher() {
        LogUtils.log(TAG, "打开一起小学老师.")
        val gotoUrl = "https://entry.17zuoye.com/land/daiteapp?token=${LoginTokenFetcher.fetchToken()}"
        val appUrl = "a17teacher://platform.17zuoye.client/third_login?url=${
            URLEncoder.encode(gotoUrl, "UTF-8")
        }"
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(appUrl)
        )
        try {
            ActivityUtils.getTopActivity()?.startActivity(intent)
        } catch (e: Throwable) {
            //跳转应用内浏览器下载应用
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) {
                it.url =
                    "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17Teacher"
                it.showNav = true
                it.title = "请安装一起小学老师"
                it.showWebTitle = false
            }
        }
    }

    suspend fun launchPrimaryStudent() {
        LogUtils.log(TAG, "打开一起小学学生.")
        val gotoUrl = "https://entry.17zuoye.com/land/daiteapp?token=${LoginTokenFetcher.fetchToken()}"
        val appUrl = "a17zuoye://platform.17zuoye.client/third_login?url=${
            URLEncoder.encode(gotoUrl, "UTF-8")
        }"  //一起小学学生
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(appUrl)
        )
        try {
            ActivityUtils.getTopActivity()?.startActivity(intent)
        } catch (e: Throwable) {
            //跳转应用内浏览器下载应用
            MKWebViewActivity.start(ActivityUtils.getTopActivity()) {
                it.url =
                    "https://www.17zuoye.com/karp/plat/app_download/index/home?app_key=17Student"
                it.showNav = true
                it.title = "请安装一起小学学生"
                it.showWebTitle = false
            }
        }
    }

    suspend fun launchAppForRole() {
        // Teacher mode selects a teacher launcher, otherwise a student one. Within each branch, a
        // phase of exactly "1" picks the primary launcher, and any other value, including null
        // (which TextUtils.equals treats as unequal), picks the middle one.
        if (Flags.isTeacherMode()) {
            if (TextUtils.equals(UserSession.phase, "1")) {
                launchPrimarTeacher()
            } else {
                launchMiddleTeacher()
            }
        } else {
            if (TextUtils.equals(UserSession.phase, "1")) {
                launchPrimaryStudent()
            } else {
                launchMiddleStudent()
            }
        }
    }
}
