/*
 * Restores or performs a user login by choosing a request chain from the login type of the
 * configured channel, then stores the session and reports events. login gates auto-login to once
 * per day and checks that the stored LoginUserBean holds the fields that type needs. It then
 * chains LoginApi calls with RxJava flatMap: a token or enable check, a user-info fetch, and a
 * detail fetch merged into the model. Every type except iClass30 ends with a checkClassProduct
 * step. Success handlers rebuild the saved bean and call onLoginSucceeded, which stores the model,
 * may navigate, and stamps today's date after an auto-login. Failures go to handleLoginError;
 * session state is shared through UserSession, UserInfoHelper and AppPrefs.
 */
package com.brasavia.login.helper

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.resource.core.report.analytics.AnalyticsTracker
import app.user.session.UserSession
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.AppLoginType
import com.brasavia.common.config.Flags
import com.brasavia.common.config.environment.EnvironmentSwitcher
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.AppPrefs
import com.brasavia.common.utils.EventReporter
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.LoginNavigator
import com.brasavia.login.api.LoginApi
import com.drabelia.mkbase.ext.ClientExceptionExt
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs
import com.drabelia.mkbase.view.showConfirmPopup
import io.reactivex.Observable
import io.reactivex.ObservableSource

object LoginHelper {
    /**
     * Backing field for isLoggingIn. Within this object only the iClass30 path writes it: true
     * just before the login request, and false in that path's success and error handlers.
     */
    private var loggingIn = false
    var isLoggingIn: Boolean
        get() = loggingIn
        set(value) {
            loggingIn = value
        }

    /**
     * Read from the persisted session bean on each access, so a missing bean counts as logged out.
     */
    val isLoggedIn: Boolean
        get() = UserSession.loginUser?.isLogin ?: false

    var loginUser: LoginUserBean? = null

    /**
     * isAutoLogin picks the silent scheduler transformer over the default one and turns failures
     * into a re-login prompt instead of a toast. The branch is chosen by loginChannel.loginType(),
     * and loginChannel defaults to AppConfig.loginChannel.
     */
    fun login(activity: Activity, isAutoLogin: Boolean, loginChannel: AppLoginChannel = AppConfig.loginChannel) {
        // Auto-login runs at most once per calendar day. checkAndSaveToday(false) only reads the
        // stored date and returns false when it already equals today's yyyy-MM-dd string. The date
        // is written only after a successful auto-login, so a failed attempt leaves the gate open
        // for a retry the same day.
        if (isAutoLogin && !checkAndSaveToday(false)) {
            return
        }

        // The stored bean supplies the credentials every branch needs; without it the same
        // validation-failure path as the field checks is taken.
        val loginBean = UserSession.loginUser
        if (loginBean == null) {
            handleLoginError(Throwable("用户信息校验失败，请重新登录。"), isAutoLogin, activity)
            return
        }

        // ShenMu needs loginName, tgt and userId: tgt is refreshed first, and userId then drives
        // the enable check and the detail fetch.
        when (loginChannel.loginType()) {
            AppLoginType.ShenMu -> {
                if (loginBean.loginName.isNullOrEmpty() || loginBean.tgt.isNullOrEmpty() || loginBean.userId.isNullOrEmpty()) {
                    handleLoginError(Throwable("用户信息校验失败，请重新登录。"), isAutoLogin, activity)
                    return
                }
                // The AhjyglTelit channel targets the "telit" endpoint, and any other channel
                // reaching this branch uses "iclass".
                val endpoint = if (loginChannel == AppLoginChannel.AhjyglTelit) "telit" else "iclass"
                val user = loginBean
                // Order of steps: refresh tgt, then checkUserEnabled2 by userId, then
                // getLoginUserInfo2 with that String, then getUserInfo2 attached as detail, then
                // checkClassProduct. An error at any step skips the rest and reaches
                // onShenMuError.
                LoginApi.refreshShenmuTgt2(loginBean.tgt!!, endpoint)
                    .flatMap { checkResult -> fetchSessionShenMu(user, checkResult) }
                    .flatMap { accessToken -> fetchTicketShenMu(accessToken) }
                    .flatMap { tokenInfo -> fetchDetailShenMu(user, tokenInfo) }
                    .flatMap { userInfo -> saveInfoShenMu(userInfo) }
                    .compose(if (isAutoLogin) RxSchedulers.silentTransformer() else RxSchedulers.defaultTransformer())
                    .subscribe({ result ->
                        onShenMuSuccess(isAutoLogin, user, activity, result)
                    }, { error ->
                        onShenMuError(isAutoLogin, activity, error)
                    }).isDisposed()
            }
            // iClass30 needs the stored username and password. The stored token is validated
            // first, and a false result fails the chain before any login request.
            AppLoginType.iClass30 -> {
                if (loginBean.password.isNullOrEmpty() || loginBean.username.isNullOrEmpty()) {
                    handleLoginError(Throwable("用户信息校验失败，请重新登录。"), isAutoLogin, activity)
                    return
                }
                val user = loginBean
                // validateToken emits a Boolean; loginIClass30 turns false into an error, so it
                // reaches onIClass30Error like a request failure.
                LoginApi.validateToken(UserInfoHelper.getToken()).flatMap { result ->
                    loginIClass30(user, result)
                }.flatMap { userInfo ->
                    fetchDetailIClass30(userInfo)
                }.compose(if (isAutoLogin) RxSchedulers.silentTransformer() else RxSchedulers.defaultTransformer()).subscribe({ result ->
                    onIClass30Success(user, activity, isAutoLogin, result)
                }, { error ->
                    onIClass30Error(isAutoLogin, activity, error)
                }).isDisposed()
            }
            // Same steps and checks as ShenMu, except that the tgt refresh goes through
            // refreshTgt2.
            AppLoginType.Ahjygl -> {
                if (loginBean.loginName.isNullOrEmpty() || loginBean.tgt.isNullOrEmpty() || loginBean.userId.isNullOrEmpty()) {
                    handleLoginError(Throwable("用户信息校验失败，请重新登录。"), isAutoLogin, activity)
                    return
                }
                val endpoint = if (loginChannel == AppLoginChannel.AhjyglTelit) "telit" else "iclass"
                val user = loginBean
                LoginApi.refreshTgt2(loginBean.tgt!!, endpoint).flatMap { checkResult ->
                    fetchSessionAhjygl(user, checkResult)
                }.flatMap { accessToken ->
                    fetchTicketAhjygl(accessToken)
                }.flatMap { tokenInfo ->
                    fetchDetailAhjygl(user, tokenInfo)
                }.flatMap { userInfo ->
                    saveInfoAhjygl(userInfo)
                }.compose(if (isAutoLogin) RxSchedulers.silentTransformer() else RxSchedulers.defaultTransformer()).subscribe({ result ->
                    onAhjyglSuccess(isAutoLogin, user, activity, result)
                }, { error ->
                    onAhjyglError(isAutoLogin, activity, error)
                }).isDisposed()
            }
            // Njedu needs tokenID and userId. There is no tgt refresh, so the chain starts at the
            // enable check on userId.
            AppLoginType.Njedu -> {
                if (loginBean.tokenID.isNullOrEmpty() || loginBean.userId.isNullOrEmpty()) {
                    handleLoginError(Throwable("用户信息校验失败，请重新登录。"), isAutoLogin, activity)
                    return
                }
                val user = loginBean
                LoginApi.checkUserEnabled2(loginBean.userId!!).flatMap { checkResult ->
                    fetchTicketNjedu(checkResult)
                }.flatMap { accessToken ->
                    fetchDetailNjedu(user, accessToken)
                }.flatMap { tokenInfo ->
                    saveInfoNjedu(tokenInfo)
                }.compose(if (isAutoLogin) RxSchedulers.silentTransformer() else RxSchedulers.defaultTransformer()).subscribe({ result ->
                    onNjeduSuccess(isAutoLogin, user, activity, result)
                }, { error ->
                    onNjeduError(isAutoLogin, activity, error)
                }).isDisposed()
            }
            else -> {
                // Any other login type needs only userId and follows the same three steps as
                // Njedu.
                if (loginBean.userId.isNullOrEmpty()) {
                    handleLoginError(Throwable("用户信息校验失败，请重新登录。"), isAutoLogin, activity)
                    return
                }
                val user = loginBean
                LoginApi.checkUserEnabled2(loginBean.userId!!).flatMap { checkResult ->
                    fetchTicketDefault(checkResult)
                }.flatMap { accessToken ->
                    fetchDetailDefault(user, accessToken)
                }.flatMap { tokenInfo ->
                    saveInfoDefault(tokenInfo)
                }.compose(if (isAutoLogin) RxSchedulers.silentTransformer() else RxSchedulers.defaultTransformer()).subscribe({ result ->
                    onDefaultSuccess(isAutoLogin, user, activity, result)
                }, { error ->
                    onDefaultError(isAutoLogin, activity, error)
                }).isDisposed()
            }
        }
    }

    /**
     * Reports a logout and records a point, then marks both stored models as logged out and opens
     * the login screen. Stored credentials stay in the bean, and only its isLogin flag changes, so
     * isLoggedIn turns false.
     */
    fun logout(activity: Activity) {
        val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
        EventReporter.reportLogout(
            currentInfo.data.user_name,
            currentInfo.data.realname,
            currentInfo.data.mobile,
            currentInfo.data.id,
            currentInfo.data.schoolid
        )
        PointNormal.save("0091")
        val userInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
        if (userInfo != null) {
            UserInfoHelper.getUserInfoModel(AppContextHolder.getApp()).isLogin = false
            UserInfoHelper.updateUserInfo(AppContextHolder.getApp(), userInfo)
        }
        // Falls back to an empty bean so a logged-out marker is saved even when no session exists.
        val loginBean = UserSession.loginUser ?: LoginUserBean()
        loginBean.isLogin = false
        UserSession.saveLoginUser(loginBean)
        CommLoginActivity.start(activity)
    }

    /**
     * Sets the detail on the model and re-emits the same instance as a one-item Observable, so it
     * fits inside flatMap.
     */
    private fun attachDetailIClass30(userInfoModel: UserInfoModel, userDetailResponse: UserInfoModel.UserDetailModel): ObservableSource<UserInfoModel> {
        userInfoModel.userDetailModel = userDetailResponse
        return Observable.just(userInfoModel)
    }

    /**
     * The !! on username and password relies on the check in login. An invalid token becomes an
     * error carrying the same validation message.
     */
    private fun loginIClass30(loginUserBean: LoginUserBean, isTokenValid: Boolean): ObservableSource<UserInfoModel> {
        return if (isTokenValid) {
            isLoggingIn = true
            LoginApi.login(loginUserBean.username!!, loginUserBean.password!!)
        } else {
            Observable.error(Throwable("用户信息校验失败，请重新登录。"))
        }
    }

    /**
     * Looks up detail by the id in the login response, whereas the other types use the stored
     * userId.
     */
    private fun fetchDetailIClass30(userInfoModel: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.getUserInfo2(userInfoModel.data.id).flatMap { userDetailResponse ->
            attachDetailIClass30(userInfoModel, userDetailResponse)
        }
    }

    /**
     * Saves a bean rebuilt from username and password with the login flag set. It passes
     * isManualLogin as the inverse of isAutoLogin, an empty source and online mode to
     * onLoginSucceeded.
     */
    private fun onIClass30Success(
        loginUserBean: LoginUserBean,
        activity: Activity,
        isAutoLogin: Boolean,
        userResponse: UserInfoModel
    ) {
        val username = loginUserBean.username!!
        val password = loginUserBean.password!!
        userResponse.loginUserInfoBean = UserInfoModel.LoginUserInfoBean(username, password)
        userResponse.isLogin = true
        UserSession.saveLoginUser(LoginUserBean(username, password, true))
        onLoginSucceeded(activity, userResponse, isAutoLogin, !isAutoLogin, "", false)
        // Only auto-login reports the day's first open. It reads the model that onLoginSucceeded
        // has just stored.
        if (isAutoLogin) {
            val currentModel = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportDayFirstOpen(
                currentModel.data.user_name,
                currentModel.data.realname,
                currentModel.data.mobile,
                currentModel.data.id,
                currentModel.data.schoolid
            )
        }
        // The flag stays true until the chain ends, either here or in onIClass30Error.
        isLoggingIn = false
    }

    private fun onIClass30Error(isAutoLogin: Boolean, activity: Activity, throwable: Throwable) {
        handleLoginError(throwable, isAutoLogin, activity)
        isLoggingIn = false
    }

    /**
     * The refreshTgt2 result is not used; this step only sequences the enable check on the stored
     * userId after the refresh succeeds.
     */
    private fun fetchSessionAhjygl(loginUserBean: LoginUserBean, result: Any): ObservableSource<String> {
        return LoginApi.checkUserEnabled2(loginUserBean.userId!!)
    }

    /**
     * The String emitted by checkUserEnabled2 is the argument for getLoginUserInfo2.
     */
    private fun fetchTicketAhjygl(checkResult: String): ObservableSource<UserInfoModel> {
        return LoginApi.getLoginUserInfo2(checkResult)
    }

    /**
     * Detail is fetched by the stored userId and merged into the model from the previous step.
     */
    private fun fetchDetailAhjygl(loginUserBean: LoginUserBean, tokenInfo: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.getUserInfo2(loginUserBean.userId!!).flatMap { userDetailResponse ->
            attachDetailAhjygl(tokenInfo, userDetailResponse)
        }
    }

    private fun attachDetailAhjygl(tokenInfo: UserInfoModel, userDetailResponse: UserInfoModel.UserDetailModel): ObservableSource<UserInfoModel> {
        tokenInfo.userDetailModel = userDetailResponse
        return Observable.just(tokenInfo)
    }

    /**
     * Final step: whatever model checkClassProduct emits is what onAhjyglSuccess receives.
     */
    private fun saveInfoAhjygl(tokenInfo: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.checkClassProduct(tokenInfo)
    }

    /**
     * For a manual login, reports the new account together with the realname and id of the model
     * stored before this login, then records a login point. The saved bean is rebuilt from
     * loginName and tgt.
     */
    private fun onAhjyglSuccess(isAutoLogin: Boolean, loginUserBean: LoginUserBean, activity: Activity, model: UserInfoModel) {
        if (!isAutoLogin) {
            // Read before onLoginSucceeded overwrites the stored model, so this holds the
            // previously stored user.
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportLogin(
                model.data.user_name,
                model.data.realname,
                model.data.mobile,
                model.data.id,
                model.data.schoolid,
                currentInfo?.data?.realname,
                currentInfo?.data?.id
            )
            saveLoginPoint(model)
        }
        // A fresh LoginUserInfoBean replaces any carried by the response, so only loginName and
        // tgt are attached.
        model.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        model.loginUserInfoBean?.loginName = loginUserBean.loginName
        model.loginUserInfoBean?.tgt = loginUserBean.tgt
        model.isLogin = true
        val loginBean = LoginUserBean().apply {
            loginName = loginUserBean.loginName
            tgt = loginUserBean.tgt
            isLogin = true
        }
        UserSession.saveLoginUser(loginBean)
        onLoginSucceeded(activity, model, isAutoLogin, !isAutoLogin, "", false)
        // Read after onLoginSucceeded has stored the model, so these fields come from the new
        // login.
        if (isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportDayFirstOpen(
                currentInfo.data.user_name,
                currentInfo.data.realname,
                currentInfo.data.mobile,
                currentInfo.data.id,
                currentInfo.data.schoolid
            )
        }
    }

    /**
     * No isLoggingIn reset is needed here, because the Ahjygl path never sets the flag.
     */
    private fun onAhjyglError(isAutoLogin: Boolean, activity: Activity, error: Throwable) {
        handleLoginError(error, isAutoLogin, activity)
    }

    /**
     * The tgt refresh result is not used; the next request is the enable check on the stored
     * userId.
     */
    private fun fetchSessionShenMu(loginUserBean: LoginUserBean, result: Any): ObservableSource<String> {
        return LoginApi.checkUserEnabled2(loginUserBean.userId!!)
    }

    /**
     * Passes the enable-check String to getLoginUserInfo2.
     */
    private fun fetchTicketShenMu(checkResult: String): ObservableSource<UserInfoModel> {
        return LoginApi.getLoginUserInfo2(checkResult)
    }

    /**
     * Fetches detail by the stored userId and attaches it to the info model.
     */
    private fun fetchDetailShenMu(loginUserBean: LoginUserBean, tokenInfo: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.getUserInfo2(loginUserBean.userId!!).flatMap { userDetailResponse ->
            attachDetailShenMu(tokenInfo, userDetailResponse)
        }
    }

    private fun attachDetailShenMu(tokenInfo: UserInfoModel, userDetailResponse: UserInfoModel.UserDetailModel): ObservableSource<UserInfoModel> {
        tokenInfo.userDetailModel = userDetailResponse
        return Observable.just(tokenInfo)
    }

    /**
     * Last ShenMu step; its output is the model handed to onShenMuSuccess.
     */
    private fun saveInfoShenMu(userInfo: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.checkClassProduct(userInfo)
    }

    /**
     * Same bookkeeping as onAhjyglSuccess: the login event and point for manual login only, then a
     * saved bean holding loginName, tgt and the login flag.
     */
    private fun onShenMuSuccess(isAutoLogin: Boolean, loginUserBean: LoginUserBean, activity: Activity, model: UserInfoModel) {
        if (!isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportLogin(
                model.data.user_name,
                model.data.realname,
                model.data.mobile,
                model.data.id,
                model.data.schoolid,
                currentInfo?.data?.realname,
                currentInfo?.data?.id
            )
            saveLoginPoint(model)
        }
        model.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        model.loginUserInfoBean?.loginName = loginUserBean.loginName
        model.loginUserInfoBean?.tgt = loginUserBean.tgt
        model.isLogin = true
        val loginBean = LoginUserBean().apply {
            loginName = loginUserBean.loginName
            tgt = loginUserBean.tgt
            isLogin = true
        }
        UserSession.saveLoginUser(loginBean)
        onLoginSucceeded(activity, model, isAutoLogin, !isAutoLogin, "", false)
        if (isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportDayFirstOpen(
                currentInfo.data.user_name,
                currentInfo.data.realname,
                currentInfo.data.mobile,
                currentInfo.data.id,
                currentInfo.data.schoolid
            )
        }
    }

    /**
     * Routes ShenMu failures to the shared handler without touching isLoggingIn.
     */
    private fun onShenMuError(isAutoLogin: Boolean, activity: Activity, error: Throwable) {
        handleLoginError(error, isAutoLogin, activity)
    }

    /**
     * Njedu's first step after the enable check; its String result becomes the getLoginUserInfo2
     * argument.
     */
    private fun fetchTicketNjedu(checkResult: String): ObservableSource<UserInfoModel> {
        return LoginApi.getLoginUserInfo2(checkResult)
    }

    /**
     * Detail comes from the stored userId, not from the fetched model's id.
     */
    private fun fetchDetailNjedu(loginUserBean: LoginUserBean, accessToken: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.getUserInfo2(loginUserBean.userId!!).flatMap { userDetailResponse ->
            attachDetailNjedu(accessToken, userDetailResponse)
        }
    }

    private fun attachDetailNjedu(accessToken: UserInfoModel, userDetailResponse: UserInfoModel.UserDetailModel): ObservableSource<UserInfoModel> {
        accessToken.userDetailModel = userDetailResponse
        return Observable.just(accessToken)
    }

    /**
     * Last Njedu step; its output is the model handed to onNjeduSuccess.
     */
    private fun saveInfoNjedu(tokenInfo: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.checkClassProduct(tokenInfo)
    }

    /**
     * Manual login reports the event and saves a point. The saved bean keeps only tokenID and the
     * login flag.
     */
    private fun onNjeduSuccess(isAutoLogin: Boolean, loginUserBean: LoginUserBean, activity: Activity, userResponse: UserInfoModel) {
        if (!isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportLogin(
                userResponse.data.user_name,
                userResponse.data.realname,
                userResponse.data.mobile,
                userResponse.data.id,
                userResponse.data.schoolid,
                currentInfo?.data?.realname,
                currentInfo?.data?.id
            )
            saveLoginPoint(userResponse)
        }
        userResponse.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        userResponse.loginUserInfoBean?.TokenID = loginUserBean.tokenID
        userResponse.isLogin = true
        val loginBean = LoginUserBean().apply {
            tokenID = loginUserBean.tokenID
            isLogin = true
        }
        UserSession.saveLoginUser(loginBean)
        onLoginSucceeded(activity, userResponse, isAutoLogin, !isAutoLogin, "", false)
        if (isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportDayFirstOpen(
                currentInfo.data.user_name,
                currentInfo.data.realname,
                currentInfo.data.mobile,
                currentInfo.data.id,
                currentInfo.data.schoolid
            )
        }
    }

    private fun onNjeduError(isAutoLogin: Boolean, activity: Activity, error: Throwable) {
        handleLoginError(error, isAutoLogin, activity)
    }

    /**
     * Default-type counterpart of fetchTicketNjedu, taking the enable-check String.
     */
    private fun fetchTicketDefault(checkResult: String): ObservableSource<UserInfoModel> {
        return LoginApi.getLoginUserInfo2(checkResult)
    }

    /**
     * Fetches detail by the stored userId and attaches it to the model from getLoginUserInfo2.
     */
    private fun fetchDetailDefault(loginUserBean: LoginUserBean, accessToken: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.getUserInfo2(loginUserBean.userId!!).flatMap { userDetailResponse ->
            attachDetailDefault(accessToken, userDetailResponse)
        }
    }

    private fun attachDetailDefault(accessToken: UserInfoModel, userDetailResponse: UserInfoModel.UserDetailModel): ObservableSource<UserInfoModel> {
        accessToken.userDetailModel = userDetailResponse
        return Observable.just(accessToken)
    }

    /**
     * Last default step; its output is the model handed to onDefaultSuccess.
     */
    private fun saveInfoDefault(tokenInfo: UserInfoModel): ObservableSource<UserInfoModel> {
        return LoginApi.checkClassProduct(tokenInfo)
    }

    /**
     * The saved bean is built from userId alone, and that same userId is also attached to the
     * model's login info.
     */
    private fun onDefaultSuccess(isAutoLogin: Boolean, loginUserBean: LoginUserBean, activity: Activity, userResponse: UserInfoModel) {
        if (!isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportLogin(
                userResponse.data.user_name,
                userResponse.data.realname,
                userResponse.data.mobile,
                userResponse.data.id,
                userResponse.data.schoolid,
                currentInfo?.data?.realname,
                currentInfo?.data?.id
            )
            saveLoginPoint(userResponse)
        }
        userResponse.loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
        userResponse.loginUserInfoBean?.userId = loginUserBean.userId
        userResponse.isLogin = true
        UserSession.saveLoginUser(LoginUserBean(loginUserBean.userId))
        onLoginSucceeded(activity, userResponse, isAutoLogin, !isAutoLogin, "", false)
        if (isAutoLogin) {
            val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
            EventReporter.reportDayFirstOpen(
                currentInfo.data.user_name,
                currentInfo.data.realname,
                currentInfo.data.mobile,
                currentInfo.data.id,
                currentInfo.data.schoolid
            )
        }
    }

    private fun onDefaultError(isAutoLogin: Boolean, activity: Activity, error: Throwable) {
        handleLoginError(error, isAutoLogin, activity)
    }

    /**
     * Always logs the failure. Manual login shows a toast. Auto-login ignores network and server
     * errors, keeping the stored session for a later retry. Any other error logs the user out and
     * prompts for a new login.
     */
    private fun handleLoginError(e: Throwable, isAutoLogin: Boolean, activity: Activity) {
        LogUtils.error("LOGIN", "登录失败:${e.localizedMessage}")
        if (isAutoLogin) {
            if (!ClientExceptionExt.isNetworkError(e) && !ClientExceptionExt.isServerError(e)) {
                // Null-safe reads, because an auto-login can fail before any user model has been
                // stored.
                val currentInfo = UserInfoHelper.getUserInfoModel(AppContextHolder.getApp())
                EventReporter.reportLogout(
                    currentInfo?.data?.user_name,
                    currentInfo?.data?.realname,
                    currentInfo?.data?.mobile,
                    currentInfo?.data?.id,
                    currentInfo?.data?.schoolid
                )
                PointNormal.save("0091")
                // Saves the current login bean, or an empty bean when none is stored, as logged out.
                val loginBean = UserSession.loginUser ?: LoginUserBean()
                loginBean.isLogin = false
                UserSession.saveLoginUser(loginBean)
                // Closes any open popups first so the re-login prompt is the only one shown.
                PopupDialogs.dismissAll()
                // The message comes from errorMessage(e). The final lambda, the only non-null
                // callback passed, opens the login screen.
                activity.showConfirmPopup(
                    ClientExceptionExt.errorMessage(e),
                    null,
                    "去登录",
                    null,
                    true,
                    false,
                    null,
                    null,
                    {
                        CommLoginActivity.start(activity)
                    })
            }
        } else {
            ToastUtils.showError(e)
        }
    }

    /**
     * Copies the current environment model onto userInfo and then stores it through
     * UserInfoHelper, even when userInfo is null. On student pads it shows a toast chosen by
     * isOffline and navigates through LoginNavigator.
     */
    fun onLoginSucceeded(activity: Activity, userInfo: UserInfoModel?, isAutoLogin: Boolean, isManualLogin: Boolean, source: String, isOffline: Boolean) {
        userInfo?.apply {
            debugModel = EnvironmentSwitcher.getModel()
        }
        UserInfoHelper.updateUserInfo(AppContextHolder.getApp(), userInfo)
        if (Flags.ModeFlags.studentPad) {
            if (isOffline) {
                ToastUtils.show("离线登录成功，正在跳转，请稍等~")
            } else {
                ToastUtils.show("登录成功，正在跳转桌面，请稍等~")
            }
            LoginNavigator.jumpAfterLogin(activity, userInfo, isOffline)
        }
        AnalyticsTracker.onLogin()
        // The calling activity is finished only after a manual login and only when mode is not
        // locked; auto-login leaves it open.
        if (!Flags.modeLocked && !isAutoLogin) {
            activity.finish()
        }
        if (isAutoLogin) {
            // Writing the date here, only on success, is what makes the gate in login skip later
            // auto-logins today.
            checkAndSaveToday(true)
        }
        Log.i("jqjq", "登录成功 model = ${GsonUtil.toJson(EnvironmentSwitcher.getModel())}")
    }

    // Returns false if today's date is already stored; stores it when saveDate is set.
    fun checkAndSaveToday(saveDate: Boolean): Boolean {
        // If the stored string equals today, it returns false and writes nothing. If it differs,
        // it returns true and writes today only when saveDate is set. login calls this with false
        // to test, and onLoginSucceeded calls it with true to commit.
        val today = TimeUtils.getNowString("yyyy-MM-dd")
        if (TextUtils.equals(today, AppPrefs.getTodayDateString())) {
            return false
        } else if (saveDate) {
            AppPrefs.setTodayDateString(today)
        }
        return true
    }

    /**
     * Builds the dy_data map for a login point. userInfo must be non-null despite its type,
     * because the first access uses !!.
     */
    fun saveLoginPoint(userInfo: UserInfoModel?) {
        val coords = hashMapOf<String, Any>()
        coords["userId"] = userInfo!!.data.id
        val loc = EventReporter.locationInfo
        coords["province"] = loc.province
        coords["city"] = loc.city
        coords["area"] = loc.area
        // A null school name or phase is stored as an empty string, so the map never holds null
        // values.
        coords["school"] = userInfo.data.school_name ?: ""
        coords["phase"] = userInfo.data.phase ?: ""
        // The version code is stored as a string, and the channel as the string form of its value.
        coords["versionCode"] = "${AppInfoUtils.getVersionCode()}"
        coords["channel"] = AppConfig.currentChannel.value.toString()
        PointNormal.save("0001") {
            dy_data = coords
        }
    }

    /**
     * On API 31 (S) and above, BLUETOOTH_CONNECT is requested along with BLUETOOTH; below that,
     * only BLUETOOTH. The dialog is shown on the top activity from ActivityUtils.
     */
    fun requestBluetoothPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.requestWithRationale(
                ActivityUtils.getTopActivity(),
                false,
                {
                    // Runs on grant. A missing adapter or a null name leaves
                    // EventReporter.deviceName unchanged; denial does nothing.
                    if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().name != null) {
                        EventReporter.deviceName = BluetoothAdapter.getDefaultAdapter().name
                    }
                },
                {},
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            PermissionUtils.requestWithRationale(
                ActivityUtils.getTopActivity(),
                false,
                {
                    // Same grant handling as the API 31 branch, with BLUETOOTH as the only
                    // permission requested.
                    if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().name != null) {
                        EventReporter.deviceName = BluetoothAdapter.getDefaultAdapter().name
                    }
                },
                {},
                Manifest.permission.BLUETOOTH
            )
        }
    }
}
