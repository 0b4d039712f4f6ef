/*
 * Builds the full endpoint addresses for the login, password-recovery and session-ticket calls.
 * Each one appends a fixed path to the base address from the common config's ApiUrls. Each getter
 * rebuilds its string on every call, so a change to the configured base address applies to the
 * next request. Callers such as EditPasswordFragment pass the result straight to the HTTP builder.
 */
package com.brasavia.login.api2;

/**
 * This class has the same simple name as com.brasavia.common.config.ApiUrls, so every getter reads
 * the base address through the fully qualified name; importing both classes would clash.
 */
public class ApiUrls {

    public static String getCheckUserEnabledUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/checkUserEnabled";
    }

    public static String getResetPasswordUrl() {
        // EditPasswordFragment.resetPassword posts guid, userType, mobile, password and repassword
        // to this address.
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/base/register/resetPassWordByMobile";
    }

    public static String getSmsCodeUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/base/register/getNewSMSCodeByMobileNumber";
    }

    public static String getClassProductEnableUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baseclass/getClassProductEnable";
    }

    public static String getLoginUserInfoUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/getLoginUserInfo";
    }

    public static String getSafetyIdUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/base/register/getsafetyid";
    }

    public static String getUserInfoUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/getUserInfo";
    }

    public static String getUserInfoByJlwxTokenIdUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/getUserInfoByJlwxTokenId";
    }

    public static String getRefreshShenmuTgtUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/refreshShenmuTgt";
    }

    public static String getRefreshTgtUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/refreshTgt";
    }

    public static String getCheckMobileCodeUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/base/register/checkMobileCodeRetunUserInfo";
    }

    public static String getValidateShenMuTgtUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/validateShenMuTgt";
    }

    public static String getValidateTgtUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/validateTgt";
    }

    public static String getXhwlLoginUrl() {
        return com.brasavia.common.config.ApiUrls.baseUrl() + "/userMgr/baselogin/xhwlLogin";
    }
}
