package com.brasavia.common.config

import android.text.TextUtils
import com.brasavia.common.config.environment.EnvironmentSwitcher

object ApiUrls {
    // App info lookup API path.
    @JvmStatic
    fun getAppInfoUrl() = "${baseUrl()}/appmgr/school/getAppinfoByPackageName"
    val appInfoUrl @JvmName("appInfoUrl") get() = getAppInfoUrl()

    // File base URLs (used together with resource path).
    fun primaryFileHost() = "https://fs.primary.example/"

    fun secondaryFileHost() = "http://fs.secondary.example/"

    // Public config API path.
    @JvmStatic
    fun publicConfigUrl() =
        "${baseUrl()}/public/config/getPublicConfigBySchoolInfo"

    // Subject list API path.
    @JvmStatic
    fun subjectListUrl() =
        "${baseUrl()}/base/basesubject/getSubjectListByPhase"

    // Technical support API path.
    @JvmStatic
    fun technicalSupportUrl() =
        "${baseUrl()}/public/commonPublic/getTechnicalSupport"

    // Base host for all API endpoints.
    @JvmStatic
    fun baseUrl(): String {
        return EnvironmentSwitcher.currentUrl
    }
    @JvmStatic
    val baseUrl get() = baseUrl()

    // User management login API path.
    fun userMgrLoginUrl() = "${baseUrl()}/userMgr/baselogin/gzzdUserLogin"

    // Whether the current base URL is a test environment.
    fun isInternalEnv() = EnvironmentSwitcher.isTestUrl
    fun isInnerEnv() = isInternalEnv()


    @JvmStatic
    fun withDefaultHost(url: String?): String = withHost(true, url)
    fun getFullUrl(url: String?) = withDefaultHost(url)

    @JvmStatic
    fun withHost(useDefaultHost: Boolean, url: String?): String {
        if (TextUtils.isEmpty(url)) return ""
        val hasScheme =
            url!!.startsWith("http") || url.startsWith("www.") ||
                url.startsWith("fs.secondary") || url.startsWith("fs.primary")
        return if (hasScheme) url
        else (if (useDefaultHost) primaryFileHost() else secondaryFileHost()) + url
    }

    @JvmStatic
    fun stripHost(url: String): String =
        url.replace(secondaryFileHost(), "").replace(primaryFileHost(), "")
    fun getDownloadFilePath(url: String) = stripHost(url)

    // App login API path.
    @JvmStatic
    fun loginUrl() =
        "${baseUrl()}/learningmachine/user/login"

    // Base login API path.
    @JvmStatic
    fun baseLoginUrl() =
        "${baseUrl()}/base/baselogin/login"

    // Device log upload API path.
    @JvmStatic
    fun deviceLogUrl() =
        "${baseUrl()}/log/log_service/save_device_log"

    @JvmStatic
    fun thumbnailPath(size: Int): String = "/0.0.$size.png"
}

fun String?.withDefaultHost(): String = ApiUrls.withDefaultHost(this)
