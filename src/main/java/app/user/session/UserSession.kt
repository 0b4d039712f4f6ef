/*
 * Gives one place to read and save the logged-in user for teacher and student modes. getProvider,
 * getLoginUser and saveLoginUser choose by Flags.ModeSwitch.isTeacherMode(). Teacher data comes
 * from TeacherUserManager and AppPrefs, and student data from UserInfoHelper's model, with
 * AppPrefs checked first. getUserBean and isLoggedIn choose by the pad flags instead.
 * saveLoginUser writes to the same stores that getLoginUser reads.
 */
package app.user.session

import android.content.Context
import app.account.provider.UserProvider
import com.brasavia.common.config.Flags
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.user.tchuser.TeacherUserManager
import com.brasavia.common.user.tchuser.UserBean
import com.brasavia.common.utils.AppPrefs
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.GsonUtil

/** 统一获取当前登录用户信息（教师端/学生端） */
object UserSession {

    // ========== 统一入口 ==========
    fun getProvider(): UserProvider = if (Flags.ModeSwitch.isTeacherMode()) teacherProvider else studentProvider

    /**
     * 获取当前登录用户（统一返回类型）
     * - 教师端：返回 AppPrefs 中的 LoginUserBean，未保存时按配置从学生端信息拼装
     * - 学生端：从多源补全 + 转换
     */
    @JvmStatic
    fun getLoginUser(): LoginUserBean? {
        // Both branches prefer the bean in AppPrefs; they differ in the fallback and in where a
        // missing userId is taken from.
        if (Flags.ModeSwitch.isTeacherMode()) {
            // 教师端：从 AppPrefs 读取
            val prefsBean = AppPrefs.getLoginUser()
            if (prefsBean == null) {
                // Without this flag, a teacher with nothing in AppPrefs gets null even when the
                // student model holds login info.
                if (Flags.StudentFlags.useStudentLogin) {
                    // Unlike the student branch, this does not copy isRememberPassword, so that
                    // field keeps whatever LoginUserBean() sets.
                    val loginUser = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())?.let { model ->
                        model.loginUserInfoBean?.let {
                            LoginUserBean().apply {
                                tokenID = it.TokenID
                                userId = it.userId
                                tgt = it.tgt
                                loginName = it.loginName
                                username = it.username
                                password = it.reallyPassword
                                isLogin = model.isLogin
                            }
                        }
                    }

                    // This bean was built from student data, so a missing userId is filled from
                    // UserInfoHelper, not TeacherUserManager.
                    return loginUser?.apply {
                        if (userId.isNullOrEmpty()) {
                            userId = UserInfoHelper.getUserId()
                        }
                    }
                }
                return null
            }
            // The filled userId is set on the returned object only; nothing here writes it back to
            // AppPrefs.
            return prefsBean.apply {
                if (userId.isNullOrEmpty()) {
                    userId = TeacherUserManager.getUserId()
                }
            }
        } else {
            // 学生端：补齐/多源聚合
            val prefsBean = AppPrefs.getLoginUser()
            // The model is consulted only when AppPrefs has no bean; a missing model or missing
            // login info gives null.
            val loginUser = prefsBean ?: UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())?.let { model ->
                model.loginUserInfoBean?.let {
                    LoginUserBean().apply {
                        tokenID = it.TokenID
                        userId = it.userId
                        tgt = it.tgt
                        loginName = it.loginName
                        username = it.username
                        password = it.reallyPassword
                        isRememberPassword = it.isRememberPassword
                        isLogin = model.isLogin
                    }
                }
            }

            // isNullOrEmpty treats both null and "" as missing, so the fallback also runs for an
            // empty id.
            return loginUser?.apply {
                if (userId.isNullOrEmpty()) {
                    userId = UserInfoHelper.getUserId()
                }
            }
        }
    }

    // ========== 教师端实现 ==========
    private val teacherProvider = object : UserProvider {

        override fun getToken(): String = TeacherUserManager.getToken3()

        override fun getUserId(): String = TeacherUserManager.getUserId()

        override fun getUserName(): String = TeacherUserManager.getUserName()

        override fun getRealName(): String = TeacherUserManager.getRealName()

        override fun getUserType(): Int = TeacherUserManager.getUserType()

        override fun getSchoolId(): String = TeacherUserManager.getSchoolId()

        override fun getSubjectId(): String = TeacherUserManager.getSubjectId()

        override fun getClassId(): String = "" // 教师端暂无

        override fun updateToken(token: String) {
            TeacherUserManager.setToken3(token)
        }
    }

    // ========== 学生端实现 ==========
    private val studentProvider = object : UserProvider {

        override fun getToken(): String = UserInfoHelper.getToken()

        override fun getUserId(): String = UserInfoHelper.getUserId()

        override fun getUserName(): String = UserInfoHelper.getUserName()

        override fun getRealName(): String = UserInfoHelper.getRealname()

        // A type string that is not an integer, such as "abc", becomes 0; "2" becomes 2.
        override fun getUserType(): Int = UserInfoHelper.getUserType().toIntOrNull() ?: 0

        override fun getSchoolId(): String = UserInfoHelper.getSchoolId()

        override fun getSubjectId(): String = UserInfoHelper.getSubjectId()

        override fun getClassId(): String = UserInfoHelper.getStuClassId()

        override fun updateToken(token: String) {
            UserInfoHelper.setToken2(token)
        }
    }

    // ========== 其他工具方法 ==========

    /** 学生（或通用）用户详细信息 bean */
    @JvmStatic
    fun getUserBean(): UserBean? {
        // This chooses by the pad flags, not by teacher mode, so in teacher mode without a pad
        // flag the bean still comes from the student model.
        return if (Flags.PadFlags.pad || Flags.StudentFlags.pad) {
            TeacherUserManager.getCurrentUser()
        } else {
            val userInfoModel = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
            // Converts the model's data to JSON and back into a UserBean; JSON fields whose names
            // don't match UserBean are left unset. A null model gives null.
            userInfoModel?.let { GsonUtil.fromJson(GsonUtil.toJson(it.data), UserBean::class.java) }
        }
    }

    /**
     * These getters turn a missing bean or field into "", so callers cannot tell a missing user
     * from an empty value.
     */
    @JvmStatic
    fun getUserId(): String = getUserBean()?.id ?: ""
    @JvmStatic
    fun getUserName(): String = getUserBean()?.user_name ?: ""
    @JvmStatic
    fun getRealname(): String = getUserBean()?.realname ?: ""
    @JvmStatic
    fun getSchoolId(): String = getUserBean()?.schoolid ?: ""
    @JvmStatic
    fun getPhase(): String = getUserBean()?.phase ?: ""
    /**
     * Aliases with no logic of their own; each call runs getUserBean again.
     */
    fun getUserId2() = getUserId()
    fun getSchoolId2() = getSchoolId()
    fun getUserName2() = getUserName()
    val userId2 @JvmName("userId2") get() = getUserId()
    val schoolId2 @JvmName("schoolId2") get() = getSchoolId()
    val phase @JvmName("phase") get() = getPhase()
    val loginUser @JvmName("loginUser") get() = getLoginUser()
    val userBean @JvmName("userBean") get() = getUserBean()
    /**
     * Pad builds read isLogin from AppPrefs, where a missing bean means logged out; other builds
     * count the user as logged in when UserInfoHelper reports no info missing.
     */
    fun isLoggedIn(): Boolean {
        return if (Flags.PadFlags.pad || Flags.StudentFlags.pad) {
            val user = AppPrefs.getLoginUser()
            user?.isLogin ?: false
        } else !UserInfoHelper.isUserInfoMissing(AppContextHolder.getContext())
    }

    /**
     * 学生退出
     */
    @JvmStatic
    fun logoutStudent(context: Context) {
        // In teacher mode this does nothing; AppPrefs is not touched in either mode.
        if (!Flags.ModeSwitch.isTeacherMode()) {
            UserInfoHelper.initUserInfo(context)
        }
    }

    /**
     * 保存登录信息（统一接口）
     */
    @JvmStatic
    fun saveLoginUser(loginUserBean: LoginUserBean?) {
        // Teacher mode writes AppPrefs only; student mode first copies fields into
        // UserInfoHelper's model, then writes AppPrefs.
        if (Flags.ModeSwitch.isTeacherMode()) {
            // 教师端直接保存
            AppPrefs.setLoginUser(loginUserBean)
        } else {
            // 学生端需要转换并保存到多源
            val userInfoModel = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
            // When the model, its login info or the given bean is absent, only AppPrefs is written.
            if (userInfoModel != null && loginUserBean != null) {
                // If the model has no login info, the whole block is skipped, including the
                // isLogin update on the model.
                userInfoModel.loginUserInfoBean?.apply {
                    TokenID = loginUserBean!!.tokenID
                    userId = loginUserBean.userId
                    tgt = loginUserBean.tgt
                    loginName = loginUserBean.loginName
                    username = loginUserBean.username
                    isRememberPassword = loginUserBean.isRememberPassword
                    // A null password is passed on as an empty string.
                    initNewPassword(loginUserBean.password ?: "")
                    userInfoModel.isLogin = loginUserBean.isLogin
                }
            }
            // 同时保存到 AppPrefs
            AppPrefs.setLoginUser(loginUserBean)
        }
    }
}
