/*
 * Holds one set of saved login credentials with a login flag. userId, isLogin and
 * isRememberPassword are public fields, and the rest go through plain getters and setters.
 */
package com.brasavia.common.user.tchuser;

/**
 * 本地保存的登录凭据（AppPrefs 中的 user_login），自动登录时按登录方式取用其中的字段。
 */
public class LoginUserBean {
    public String userId;
    public boolean isLogin;
    public boolean isRememberPassword;
    private String tokenID;
    /**
     * tokenID, tgt and loginName stay null unless set through their setters.
     */
    private String tgt;
    private String loginName;
    private String username;
    private String password;

    public LoginUserBean() {
    }

    /**
     * Sets only userId; everything else keeps its default.
     */
    public LoginUserBean(String userId) {
        this.userId = userId;
    }

    public LoginUserBean(String username, String password, boolean isLogin) {
        this.username = username;
        // The password is kept exactly as given, with no cipher step, unlike LoginUserInfoBean in
        // UserInfoModel.
        this.password = password;
        this.isLogin = isLogin;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
