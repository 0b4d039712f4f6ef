/*
 * Forwards each login-screen request to LoginApi without changing its arguments or its result, and
 * several calls go to the LoginApi variants whose names end in 2. The object holds no state. Each
 * method returns LoginApi's Observable as it is, so subscribing, threading and error handling are
 * left to the caller.
 */
package com.brasavia.login.api

import com.brasavia.common.user.stuuser.UserInfoModel
import io.reactivex.Observable

/**
 * 登录页面使用的接口入口，请求由 [LoginApi] 发出。
 */
object LoginAPI {

    /** 账号密码登录 */
    fun baselogin(account: String, passWord: String): Observable<UserInfoModel> =
        LoginApi.login(account, passWord)

    /** xhwl账号密码登录 */
    fun xhwlLogin(account: String, passWord: String): Observable<UserInfoModel> =
        LoginApi.xhwlLogin2(account, passWord)

    /**
     * Passes the account and password unchanged to LoginApi.gzzdUserLogin.
     */
    fun gzzdUserLogin(account: String, passWord: String): Observable<UserInfoModel> =
        LoginApi.gzzdUserLogin(account, passWord)

    /** 检查账号是否允许使用，成功时发出 userId */
    fun checkUserEnabled(userId: String): Observable<String> =
        LoginApi.checkUserEnabled2(userId)

    /** 获取登录用户信息，仅允许学生账号 */
    fun getLoginUserInfo(userId: String): Observable<UserInfoModel> =
        LoginApi.getLoginUserInfo2(userId)

    /**
     * Emits only the nested UserDetailModel, as returned by LoginApi.getUserInfo2.
     */
    fun getUserInfo(userId: String): Observable<UserInfoModel.UserDetailModel> =
        LoginApi.getUserInfo2(userId)

    /**
     * The token id goes unchanged to LoginApi.getUserInfoByJlwxToken.
     */
    fun getUserInfoByJlwxTokenId(toKenID: String): Observable<UserInfoModel> =
        LoginApi.getUserInfoByJlwxToken(toKenID)

    /** 验证Shenmu的Tgt，成功时发出 userId */
    fun validateShenMuTgt(tgt: String, client: String): Observable<String> =
        LoginApi.validateShenmuTgt2(tgt, client)

    /** 验证Tgt，成功时发出 userId */
    fun validateTgt(tgt: String, client: String, vendor: String): Observable<String> =
        LoginApi.validateTgt2(tgt, client, vendor)
}
