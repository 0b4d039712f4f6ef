package app.user.session

import android.app.Application
import app.account.provider.UserProvider
import com.drabelia.mkbase.http.RxHttpConfig
import com.drabelia.mkbase.oss.OssHelper

/**
 * 会话：应用启动时由 init 传入配置（地址、版本、当前用户）与回调（推送设备、token 失效）
 */
class AppSession private constructor() {

    lateinit var config: Config
    lateinit var callback: Callback

    interface Config {
        fun isAddSSLParams(): Boolean
        fun isInnerEnv(): Boolean
        fun isSchoolConfigEnabled(): Boolean
        fun getVersionCode(): Int
        fun getVersionName(): String
        fun getUserProvider(): UserProvider
        fun getBaseUrl(): String
        fun getAppTag(): String
        fun getOssCredentials(): OssHelper.OssCredentials
        /** 相册是否列出截图文件夹 */
        fun allowScreenshots(): Boolean = false
    }

    interface Callback {
        fun isEnabled(): Boolean
        fun getDeviceId(): String
        fun onTokenExpired(userType: String, token: String): Boolean
        fun onForceLogout(): Boolean
    }

    val userId: String get() = config.getUserProvider().userId
    val userType: Int get() = config.getUserProvider().userType
    val classId: String get() = config.getUserProvider().classId

    fun isTest() = config.isInnerEnv()

    fun allowScreenshots() = config.allowScreenshots()

    companion object {
        @JvmField
        val instance = AppSession()

        private var initOnCreate = true

        @JvmStatic
        fun init(app: Application, config: Config, callback: Callback) {
            instance.config = config
            instance.callback = callback
            RxHttpConfig.initClient(config.isAddSSLParams())
            OssHelper.init(config.getOssCredentials())
        }

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setInitOnCreate(initOnCreate: Boolean) {
            this.initOnCreate = initOnCreate
        }

        /** 当前用户 */
        @JvmStatic
        fun getCurrentUser(): UserProvider = getInstance().config.getUserProvider()

        @JvmStatic
        fun currentUser() = getCurrentUser()

        @JvmStatic
        fun getAccount() = getCurrentUser()

        @JvmStatic
        fun userInfo() = getCurrentUser()

        @JvmStatic
        fun getUserInfo() = getCurrentUser()

        @JvmStatic
        fun getUser() = getCurrentUser()

        @JvmStatic
        fun getLoginUser() = getCurrentUser()

        @JvmStatic
        fun serviceVersion() = getInstance().config.getVersionName()

        @JvmStatic
        fun getBaseUrl() = getInstance().config.getBaseUrl()

        @JvmStatic
        fun getBaseHost() = getBaseUrl()

        @JvmStatic
        fun getRelHostHasPrefix() = getBaseUrl()

        @JvmStatic
        fun isTokenInterceptEnabled() = getInstance().callback.isEnabled()

        /** token 失效交给应用处理，返回 true 时不再刷新 token */
        @JvmStatic
        fun interceptToken(code: String, token: String) =
            getInstance().callback.onTokenExpired(getCurrentUser().userType.toString(), token)

        @JvmStatic
        fun useExpiredStrategy() = getInstance().callback.isEnabled()

        @JvmStatic
        fun getNoticeDeviceId() = getInstance().callback.getDeviceId()

        /** 产品标识即应用的 AppTag；会话未初始化时没有 */
        @JvmStatic
        fun hasProductId() = instance::config.isInitialized && instance.config.getAppTag().isNotEmpty()

        @JvmStatic
        fun productId() = getInstance().config.getAppTag()

        /** 年级主任端的路由才上报终端类型；本应用是学生端 */
        @JvmStatic
        fun isGradeMasterRouter() = false

        /** 退出登录，交给应用处理 */
        @JvmStatic
        fun logout() {
            getInstance().callback.onForceLogout()
        }
    }
}
