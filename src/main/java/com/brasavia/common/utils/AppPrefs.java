/*
 * Wraps the app's persisted settings behind static getter and setter pairs, each pair sharing one
 * key so a read sees what the matching setter wrote. Most values live in KeyValueStore instances
 * named "PPT_ASSISTANT", "SCHOOL_CONFIG" and "PicsPathTemp". The raw user-info string lives in a
 * private SharedPreferences file named after the package. User beans are stored as JSON through
 * GsonUtil and parsed again on each read.
 */
package com.brasavia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.common.user.tchuser.UserBean;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.KeyValueStore;

public class AppPrefs {

    /**
     * Evaluated once when the class is first used, so the application held by AppContextHolder
     * must already be set by then; it names the SharedPreferences file used by the userInfo
     * methods.
     */
    public static final String packageName = AppContextHolder.getApp().getPackageName();

    public static String getCropImageMode(String defValue) {
        return KeyValueStore.getInstance("PPT_ASSISTANT").getString("cropImageMode", defValue);
    }

    public static void setCropImageMode(String value) {
        KeyValueStore.getInstance("PPT_ASSISTANT").put("cropImageMode", value);
    }

    public static String getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        // Returns null when no user info has been saved.
        return sp.getString("userInfo", null);
    }

    public static void setUserInfo(Context context, String json) {
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        // apply() makes the value visible to later reads in this process at once and writes it to
        // disk asynchronously.
        sp.edit().putString("userInfo", json).apply();
    }

    public static String getDeviceId() {
        return KeyValueStore.getInstance("PPT_ASSISTANT").getString("deviceId");
    }

    public static void setDeviceId(String deviceId) {
        KeyValueStore.getInstance("PPT_ASSISTANT").put("deviceId", deviceId);
    }

    public static boolean isAgreementConfirmed() {
        return KeyValueStore.getInstance("PPT_ASSISTANT").getBoolean("AgreementConfirm", false);
    }

    public static void setAgreementConfirmed(boolean confirmed) {
        KeyValueStore.getInstance("PPT_ASSISTANT").put("AgreementConfirm", confirmed);
    }

    public static String getSchoolConfig(String key) {
        // School config keys are chosen by the caller, and a missing key reads as an empty string.
        return KeyValueStore.getInstance("SCHOOL_CONFIG").getString(key, "");
    }

    public static void setSchoolConfig(String key, String value) {
        KeyValueStore.getInstance("SCHOOL_CONFIG").put(key, value);
    }

    /** The stored value is keyed per app version code. */
    public static String getTodayDateString() {
        return KeyValueStore.getInstance("PPT_ASSISTANT")
                .getString("TodayDateString_" + AppInfoUtils.getVersionCode());
    }

    public static void setTodayDateString(String value) {
        // With version code 42 the key is "TodayDateString_42", so a value saved by an older
        // version is not seen after an upgrade.
        KeyValueStore.getInstance("PPT_ASSISTANT")
                .put("TodayDateString_" + AppInfoUtils.getVersionCode(), value);
    }

    public static String getPicPathJson() {
        return KeyValueStore.getInstance("PicsPathTemp").getString("picPathJson", "");
    }

    public static void setPicPathJson(String json) {
        KeyValueStore.getInstance("PicsPathTemp").put("picPathJson", json);
    }

    public static LoginUserBean getLoginUser() {
        return GsonUtil.fromJson(
                KeyValueStore.getInstance("PPT_ASSISTANT").getString("user_login"),
                LoginUserBean.class);
    }

    public static void setLoginUser(LoginUserBean bean) {
        // Stored under "user_login", apart from the "user" entry that getUser reads.
        KeyValueStore.getInstance("PPT_ASSISTANT").put("user_login", GsonUtil.toJson(bean));
    }

    public static UserBean getUser() {
        return GsonUtil.fromJson(
                KeyValueStore.getInstance("PPT_ASSISTANT").getString("user"),
                UserBean.class);
    }

    public static void setUser(UserBean bean) {
        // TeacherUserManager.setCurrentUser writes here, and its getCurrentUser reads this back
        // through getUser on first access.
        KeyValueStore.getInstance("PPT_ASSISTANT").put("user", GsonUtil.toJson(bean));
    }
}
