/*
 * Builds the login, ticket (tgt) and user-lookup HTTP requests as Rx Observables through
 * RxHttpBuilder, filling form params from global state such as the StudentPad and Flags switches,
 * AppPrefs' device id and AppSession. Most calls parse the reply into UserInfoModel and pass it
 * through a flatMap that emits it when code == 1 and otherwise errors with the server's msg, so
 * callers get a server rejection as onError. The logintype value is picked from the StudentPad
 * flags, with the LingChuang flags tested before isLauncher. checkClassProduct and
 * getLoginUserInfo2 take the result of an earlier step and can be chained after a login.
 */
package com.brasavia.login.api

import app.user.session.AppSession
import com.brasavia.common.config.AppChannelHelper
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.Flags
import com.brasavia.common.config.Flags.StudentPad
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.utils.AppPrefs
import com.brasavia.common.utils.DesHexCipher
import com.brasavia.login.api2.ApiUrls
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.TimeUtil
import io.reactivex.Observable

object LoginApi {
    /**
     * 刷新Tgt
     */
    fun refreshShenmuTgt2(tgt: String, vendor: String): Observable<Any> {
        // Same params as refreshTgt2; only the URL differs. The deviceId is passed through
        // TimeUtil.encode before sending, as in every tgt call here.
        return RxHttpBuilder.createPostForm(ApiUrls.getRefreshShenmuTgtUrl())
            .addParam("tgt", tgt)
            .addParam("client", if (ScreenUtils.isPad()) "pad" else "app")
            .addParam("deviceId", TimeUtil.encode(AppPrefs.getDeviceId()))
            .addParam(
                "logintype", when {
                    // Order matters: a device with both a LingChuang flag and isLauncher set sends
                    // "13", because the first matching branch wins.
                    StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin -> "13"
                    StudentPad.isLauncher -> "20"
                    else -> "21"
                }
            )
            .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
            .addParam("vendor", vendor).asResponse2(Any::class.java)
    }

    /**
     * 刷新Tgt
     */
    fun refreshTgt2(tgt: String, vendor: String): Observable<Any> {
        return RxHttpBuilder.createPostForm(ApiUrls.getRefreshTgtUrl())
            .addParam("tgt", tgt)
            .addParam("client", if (ScreenUtils.isPad()) "pad" else "app")
            .addParam("deviceId", TimeUtil.encode(AppPrefs.getDeviceId()))
            .addParam(
                "logintype", when {
                    StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin -> "13"
                    StudentPad.isLauncher -> "20"
                    else -> "21"
                }
            )
            .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
            .addParam("vendor", vendor).asResponse2(Any::class.java)
    }

    /**
     * 验证Shenmu的Tgt，需要传入deviceId
     */
    fun validateShenmuTgt2(tgt: String, client: String): Observable<String> {
        // Unlike validateTgt2, no vendor param is sent, and the caller chooses the client value
        // instead of it being derived from ScreenUtils.isPad().
        return RxHttpBuilder.createPostForm(ApiUrls.getValidateShenMuTgtUrl())
            .addParam("tgt", tgt)
            .addParam("client", client)
            .addParam("deviceId", TimeUtil.encode(AppPrefs.getDeviceId()))
            .addParam(
                "logintype", when {
                    StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin -> "13"
                    StudentPad.isLauncher -> "20"
                    else -> "21"
                }
            )
            .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
            .asJsonBean(String::class.java)
    }

    /**
     * 验证Tgt，需要传入deviceId
     */
    fun validateTgt2(tgt: String, client: String, vendor: String): Observable<String> {
        return RxHttpBuilder.createPostForm(ApiUrls.getValidateTgtUrl())
            .addParam("tgt", tgt)
            .addParam("client", client)
            .addParam("deviceId", TimeUtil.encode(AppPrefs.getDeviceId()))
            .addParam(
                "logintype", when {
                    StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin -> "13"
                    StudentPad.isLauncher -> "20"
                    else -> "21"
                }
            )
            .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
            .addParam("vendor", vendor)
            .asJsonBean(String::class.java)
    }

    /**
     * 验证Token是否有效
     */
    fun validateToken(token: String): Observable<Boolean> {
        // Never emits an error: any successful reply, whatever its body, becomes true, and any
        // failure (network or parse) becomes false through onErrorReturn.
        return RxHttpBuilder.createGet("${com.brasavia.common.config.ApiUrls.baseUrl()}/base/baselogin/validateToken")
            .addParam("token", token).asResponse2(Any::class.java)
            .flatMap { Observable.just(true) }
            .onErrorReturn { false }
    }

    /**
     * xhwl账号密码登录
     */
    fun xhwlLogin2(account: String, passWord: String): Observable<UserInfoModel> {
        // Sends no logintype or userType, so the StudentPad and teacher-mode flags do not affect
        // this request; deviceType is always 2.
        return RxHttpBuilder.createPostForm(ApiUrls.getXhwlLoginUrl())
            .addParam("username", account)
            .addParam("password", passWord)
            .addParam("deviceType", 2)
            .asClass(UserInfoModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }
    }

    fun login(
        account: String,
        passWord: String,
    ): Observable<UserInfoModel> {
        // Launcher builds are refused before any request is made, so the logintype below only ever
        // chooses between "13" and "21".
        if (StudentPad.isLauncher) {
            return Observable.error<UserInfoModel>(Throwable("丰豆桌面登录使用loginc模块，请检查代码"))
        }
        // This one flag drives three things below: the URL, whether the password is DES-hex
        // encrypted, and the isCheckProduct param ("1" or "0").
        val isCheckProduct = StudentPad.isLingChuangLogin || StudentPad.isLingChuangLauncher
        val url = if (isCheckProduct) com.brasavia.common.config.ApiUrls.loginUrl() else com.brasavia.common.config.ApiUrls.baseLoginUrl()
        var passWordLogin = passWord
        if (isCheckProduct) {
            try {
                // If encryption throws, the exception is only printed and passWordLogin keeps the
                // value passed in, so the request is still sent.
                passWordLogin = DesHexCipher().encryptToHex(passWordLogin)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return RxHttpBuilder.createPostForm(url)
            .addParam("account", account)
            .addParam(
                "logintype",
                if (StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin) "13" else "21"
            )
            .addParam("passWord", passWordLogin)
            .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
            .addParam("isCheckProduct", if (isCheckProduct) "1" else "0")
            .apply {
                // The two extra params are added only when the expired strategy is on; the builder
                // is changed in place, and apply returns it for asClass.
                if (AppSession.useExpiredStrategy()) {
                    addParam("noticeDeviceId", AppSession.getNoticeDeviceId())
                        .addParam("terminalType", AppChannelHelper.terminalType)
                }
            }
            .asClass(UserInfoModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }
    }

    /**
     * 检查账号是否允许使用
     */
    fun checkUserEnabled2(userId: String): Observable<String> {
        // On success this emits the userId that was passed in, not the parsed model, so it can
        // feed straight into a lookup by id.
        return RxHttpBuilder.createGet(ApiUrls.getCheckUserEnabledUrl())
            .addParam("userId", userId)
            .asClass(UserInfoModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userId)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }
    }

    /**
     * 验证该班级是否有XSJ登录权限
     */
    fun checkClassProduct(userInfo: UserInfoModel): Observable<UserInfoModel> {
        // Builds without any of the three flags skip the network call and pass userInfo through
        // unchanged.
        if (!StudentPad.isLingChuangLauncher && !StudentPad.isLingChuangLogin && !StudentPad.isLauncher) {
            return Observable.just(userInfo)
        }
        // A missing detail model, data or classId sends an empty classId instead of failing here.
        val classId = userInfo.userDetailModel?.data?.classId ?: ""
        return RxHttpBuilder.createPostForm(ApiUrls.getClassProductEnableUrl())
            .addParam("classId", classId)
            .addParam("productId", "XSJ")
            .asResponse2(Any::class.java)
            .flatMap {
                // The reply body is treated as a Double: 1.0 passes and emits the original
                // userInfo, while 0.0 gives the no-permission error.
                if ((it as Double).toInt() == 1 || it == 1.0) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable("此帐号无权限登录，请联系管理员。"))
                }
            }
    }

    /**
     * 获取登录用户信息，仅允许学生账号
     */
    fun getLoginUserInfo2(userId: String): Observable<UserInfoModel> {
        // Two checks in order: the code == 1 check first, then user_type must be 2; a valid reply
        // for a user_type 1 account still ends in an error.
        return RxHttpBuilder.createPostForm(ApiUrls.getLoginUserInfoUrl())
            .addParam("userId", userId)
            .asClass(UserInfoModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }.flatMap {
                if (it.data.user_type == 2) {
                    Observable.just(it)
                } else {
                    Observable.error(Exception("请使用学生账号登录。"))
                }
            }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo2(userId: String): Observable<UserInfoModel.UserDetailModel> {
        // The reply is parsed into UserDetailModel itself, and its own code field is checked.
        return RxHttpBuilder.createGet(ApiUrls.getUserInfoUrl())
            .addParam("userId", userId)
            .asClass(UserInfoModel.UserDetailModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }
    }

    /**
     * 根据ToKenID获取用户信息
     */
    fun getUserInfoByJlwxToken(toKenID: String): Observable<UserInfoModel> {
        // Uses the same logintype and userType rules as the tgt calls, but the ticket is sent as
        // tokenId.
        return RxHttpBuilder.createPostForm(
            ApiUrls.getUserInfoByJlwxTokenIdUrl()
        ).addParam("tokenId", toKenID)
            .addParam(
                "logintype", when {
                    StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin -> "13"
                    StudentPad.isLauncher -> "20"
                    else -> "21"
                }
            )
            .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
            .asClass(UserInfoModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }
    }

    /**
     * Unlike login, there is no launcher guard and no password encryption: launcher builds fall to
     * "21", and isCheckProduct is always "0".
     */
    fun gzzdUserLogin(account: String, passWord: String) =
        RxHttpBuilder.createPostForm(com.brasavia.common.config.ApiUrls.userMgrLoginUrl()).run {
            addParam("username", account)
                .addParam(
                    "logintype",
                    if (StudentPad.isLingChuangLauncher || StudentPad.isLingChuangLogin) "13" else "21"
                )
                .addParam("password", passWord)
                .addParam("userType", if (Flags.isTeacherMode()) "1" else "2")
                .addParam("isCheckProduct", "0")
            // run yields its last expression, so returning this keeps the builder itself, not the
            // addParam chain's result, for the following apply.
            this
        }.apply {
            if (AppSession.useExpiredStrategy()) {
                addParam("noticeDeviceId", AppSession.getNoticeDeviceId())
                    .addParam("terminalType", AppChannelHelper.terminalType)
            }
        }.asClass(UserInfoModel::class.java)
            .flatMap { userInfo ->
                if (userInfo.code == 1) {
                    Observable.just(userInfo)
                } else {
                    Observable.error(Throwable(userInfo.msg))
                }
            }
}
