/*
 * Holds the app's global channel setting and derives tags and role strings from it and from the
 * mode flags. The current channel fixes the company type and the app tag. The login channel starts
 * from the channel's default but can be changed, and it is persisted in a key-value store named
 * after the package, so it survives restarts. Terminal type and app role are read from the Flags
 * objects on every call, so they follow mode switches.
 */
package com.brasavia.common.config

import com.brasavia.common.config.Flags.ModeFlags
import com.brasavia.common.config.Flags.ModeSwitch
import com.brasavia.common.config.Flags.PadFlags
import com.brasavia.common.config.Flags.StudentFlags
import com.brasavia.common.utils.AppPrefs
import com.brasavia.common.utils.ScreenUtil
import com.drabelia.mkbase.utils.KeyValueStore

/**
 * 应用配置
 */
object AppConfig {

    /**
     * 当前渠道
     */
    @JvmField
    var currentChannel: AppChannel = AppChannel.iClass30DateduToB

    /**
     * Cached copy updated by setLoginChannel; getLoginChannel reads the store instead of this
     * field.
     */
    private var currentLoginChannel = currentChannel.loginChannel()

    @JvmStatic
    fun getCompanyType(): AppCompanyType {
        return currentChannel.companyType()
    }

    val companyType @JvmName("companyType") get() = getCompanyType()
    val loginType @JvmName("loginType") get() = getLoginType()
    val appTag @JvmName("appTag") get() = getAppTag()
    var loginChannel
        @JvmName("loginChannel") get() = getLoginChannel()
        @JvmName("loginChannel") set(value) = setLoginChannel(value)

    /**
     * 登录渠道  //会被修改 需要本地存储
     */
    @JvmStatic
    fun getLoginChannel(): AppLoginChannel {
        // The store's default is the current channel's login channel, so an unset value gives the
        // channel default. A stored code with no matching entry also falls back to that default
        // through fromValue.
        val loginChannel =KeyValueStore.getInstance( AppPrefs.packageName ).getInt("appLoginChannel2021", currentChannel.loginChannel().value)
        return AppLoginChannel.fromValue(loginChannel)
    }

    /**
     * 登录类型
     */
    @JvmStatic
    fun getLoginType(): AppLoginType {
        return getLoginChannel().loginType()
    }

    /**
     * 应用渠道
     */
    @JvmStatic
    fun getAppTag(): String {
        val channelStr = when (currentChannel) {
            AppChannel.iClass30DateduToC -> "c30toc"
            AppChannel.AhjyglTelit -> "telit_ahjyg"
            AppChannel.iClass30Telit -> "telit"
            AppChannel.AhjyglDatedu -> "iclass_ahjyg"
            AppChannel.NjeduJlwx -> "jlwx"
            AppChannel.Gzdjg->"gzdh"
            AppChannel.Nwfs->"nwfs"
            else -> "iclass"
        }
        // For example, teacher mode off, no student flags set and channel iClass30Telit give
        // "pad_student-telit".
        return "${getTerminalType()}-$channelStr"
    }

    /**
     * 终端类型
     */
    @JvmStatic
    fun getTerminalType(): String {
        if (Flags.isTeacherMode) {
            return if (PadFlags.isPad) "android_teacher" else "pad_teacher"
        }
        return if (ModeSwitch.switching || ModeFlags.isStudentTablet || ModeFlags.isStudentPhone || ModeFlags.isStudentKiosk) "android_student" else "pad_student"

    }


    /**
     * 全局身份
     */
    @JvmStatic
    fun getAppRole(): String {
        // The checks run in order, so PadFlags.isPad wins over every other flag. With none of them
        // set, the role is an empty string.
        if (PadFlags.isPad) {
            //教师
            return "app_teacher"
        }else if (ModeSwitch.switching){
            //学生
            return "app_student"
        }else if (StudentFlags.isPad) {
            return "pad_teacher"
        }else if (ModeFlags.isTeacherPad || ModeFlags.isTeacherAndroid || ModeFlags.isStudentPad){
            //学生
            return "pad_student"
        }
        return ""
    }

    /**
     * 屏幕高度（像素）
     */
    @JvmStatic
    val screenHeight: Int
        get() = ScreenUtil.getScreenHeight()

    /**
     * 设置登录渠道
     */
    @JvmStatic
    fun setLoginChannel(value: AppLoginChannel) {
        currentLoginChannel = value
        KeyValueStore.getInstance( AppPrefs.packageName ).put("appLoginChannel2021", currentLoginChannel.value)
    }
}
