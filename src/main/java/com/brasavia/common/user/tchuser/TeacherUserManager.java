/*
 * Holds the signed-in teacher user as a static, lazily loaded UserBean and exposes its fields
 * through static getters that fall back to an empty string or 0 when there is no user. Every
 * getter goes through getCurrentUser, which loads the stored user once. When the student flag is
 * on and a student user-info model exists, getCurrentUser instead rebuilds the bean from that
 * model on every call. A token set through setToken3 is kept separately so it survives those
 * rebuilds, and setCurrentUser clears it while persisting the new bean.
 */
package com.brasavia.common.user.tchuser;

import androidx.annotation.Nullable;

import com.brasavia.common.config.Flags;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.GsonUtil;

public class TeacherUserManager {

    /**
     * Loaded from AppPrefs on first access and replaced wholesale in the student path.
     */
    private static UserBean currentUser;

    /**
     * Reapplied after each rebuild, because a rebuilt bean carries the model's own token.
     */
    private static String overrideToken;

    public static String getRealName() {
        // Each getter calls getCurrentUser twice, so in the student path the bean is rebuilt twice
        // per getter call.
        if (getCurrentUser() != null) {
            return getCurrentUser().getRealname();
        } return "" ;
    }

    public static String getSchoolId() {
        if (getCurrentUser() != null) {
            return getCurrentUser().getSchoolid();
        }
        return "";
    }

    public static String getSubjectId() {
        if (getCurrentUser() != null) {
            return getCurrentUser().getSubjectid();
        }
        return "";
    }

    public static String getToken3() {
        if (getCurrentUser() != null) {
            return getCurrentUser().getToken();
        }
        return "";
    }

    @Nullable
    public static UserBean getCurrentUser() {
        if (currentUser == null) {
            currentUser = AppPrefs.getUser();
        }
        // In this branch the bean is recreated each call by a JSON round trip of the model data,
        // so edits made on a previously returned bean are lost, except for the token.
        if (Flags.StudentFlags.android&&UserInfoHelper.getUserInfoModel(AppContextHolder.getApp()) != null) {
            currentUser = GsonUtil.fromJson(GsonUtil.toJson(UserInfoHelper.getUserInfoModel(AppContextHolder.getApp()).getData()), UserBean.class);
            if (currentUser != null && overrideToken != null) {
                currentUser.setToken(overrideToken);
            }
        }
        return currentUser;
    }

    public static String getUserId() { return getId3(); }

    public static String getId3() {
        if (getCurrentUser() != null) {
            return getCurrentUser().getId();
        }
        return "";
    }

    public static String getUserName() {
        if (getCurrentUser() != null) {
            return getCurrentUser().getUser_name();
        } return "";
    }

    public static int getUserType() {
        if (getCurrentUser() != null) {
            return getCurrentUser().getUser_type();
        } return 0;
    }

    /**
     * The token goes onto the live bean and is remembered as the override, but it is not persisted
     * to AppPrefs; with no current user nothing changes.
     */
    public static void setToken3(String token) {
        if (getCurrentUser() != null) {
            getCurrentUser().setToken(token);
            overrideToken = token;
        }
    }

    public static void setCurrentUser(UserBean userBean) {
        TeacherUserManager.currentUser = userBean;
        overrideToken = null;
        AppPrefs.setUser(userBean);
    }


}
