/*
 * Caches the current user's profile, parsed from JSON, in two static fields and keeps it in step
 * with local preferences and several content providers. Reads go through getUserInfoModel, which
 * fills the cache on first use through loadUserInfo; loadUserInfo picks its sources from the mode
 * flags in Flags and falls back to the JSON saved in AppPrefs. Writes go through updateUserInfo,
 * which replaces the cache, persists the JSON to AppPrefs and to providers chosen by the same
 * flags, then posts a session event on the EventBus. The string getters return an empty string
 * instead of null when no profile is available.
 */
package com.brasavia.common.user.stuuser;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.brasavia.common.config.Flags;
import com.brasavia.common.config.environment.DebugModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.common.utils.AppPrefs;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.ToastUtils;
import app.user.session.factory.SessionFactory;

import org.greenrobot.eventbus.EventBus;

public class UserInfoHelper {
    /**
     * Null until the first load or update succeeds; while it is null, every getter call retries
     * loadUserInfo.
     */
    private static UserInfoModel cachedUserInfo;
    /**
     * Normally the same object as cachedUserInfo.getData(), but getOrCreateUserInfoBean can
     * replace it with a new bean that cachedUserInfo does not hold.
     */
    private static UserInfoModel.UserInfoBean cachedUserData;
    private static String TAG = UserInfoHelper.class.getSimpleName();

    /**
     * Reloads even when a cache exists, so it can replace it. Any exception from loading is caught
     * and a toast is shown; the cache then keeps its previous value, because setCachedUserInfo is
     * never reached.
     */
    public static void initUserInfo(Context context) {
        try {
            loadUserInfo(context);
        } catch (Exception e) {
            ToastUtils.showToast("用户信息读取错误，请先安装桌面");
        }
    }

    /**
     * Picks an event by comparing with the cache. If there is no cached data, it posts the
     * secondary event. If the ids match and isLogin changed, it posts primary, plus tertiary when
     * now logged in. If the ids match and isLogin did not change, it posts tertiary only. If the
     * ids differ, it posts secondary. userInfo and, whenever cached data exists,
     * userInfo.getData() must be non-null.
     */
    public static void updateUserInfo(Context context, UserInfoModel userInfo) {
        if (cachedUserInfo == null || cachedUserInfo.getData() == null) {
            // In every branch the cache is written before the event is posted, so subscribers that
            // read the getters see the new profile.
            cacheUserInfo(context, userInfo);
            EventBus.getDefault().post(SessionFactory.createSecondary());
        } else if (TextUtils.equals(cachedUserInfo.getData().getId(), userInfo.getData().getId())) {
            if (cachedUserInfo.isLogin != userInfo.isLogin) {
                cacheUserInfo(context, userInfo);
                EventBus.getDefault().post(SessionFactory.createPrimary());
                if (userInfo.isLogin) {
                    EventBus.getDefault().post(SessionFactory.createTertiary());
                }
            } else {
                cacheUserInfo(context, userInfo);
                EventBus.getDefault().post(SessionFactory.createTertiary());
            }
        } else {
            // A different user id means a user switch, so these values are reset before the new
            // profile is cached.
            setReservedOne("");
            setReservedTwo("");
            cacheUserInfo(context, userInfo);
            EventBus.getDefault().post(SessionFactory.createSecondary());
        }
    }

    /**
     * userInfo must be non-null. Besides replacing both cache fields, it serializes the whole
     * model so that later loads from prefs or providers can rebuild it.
     */
    private static void cacheUserInfo(Context context, UserInfoModel userInfo) {
        cachedUserInfo = userInfo;
        cachedUserData = userInfo.getData();
        cachedUserInfo.getUserYQModel();
        writeUserInfoToProviders(context, GsonUtil.toJson(userInfo));
    }

    /**
     * Prefs are written first and outside the try, so they are updated even when a provider write
     * throws. The branches are checked in order. Both teacher modes write the login provider and
     * the generic launcher provider. Student pad and locked mode write the teacher launcher
     * provider and the generic launcher provider. Unlocked mode writes only prefs.
     */
    private static void writeUserInfoToProviders(Context context, String userInfoJson) {
        AppPrefs.setUserInfo(context, userInfoJson);
        ContentResolver resolver = context.getContentResolver();
        try {
            if (Flags.modeFlags.teacherPad) {
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.datedulogin.provider/user"));
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.launcher.userprovider/user"));
            } else if (Flags.modeFlags.teacherAndroid) {
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.datedulogin.provider/user"));
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.launcher.userprovider/user"));
            } else if (Flags.modeFlags.studentPad || Flags.studentFlags.pad) {
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.launcher.teacher.userinfo.provider/user"));
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.launcher.userprovider/user"));
            } else if (!Flags.modeLocked) {
                Log.i(TAG, "单独登录不更改ProviderInfo");
            } else {
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.launcher.teacher.userinfo.provider/user"));
                replaceProviderRecord(userInfoJson, resolver, Uri.parse("content://com.brasavia.launcher.userprovider/user"));
            }
        } catch (Exception error) {
            // failures writing to other apps' providers are ignored
        }
    }


    /**
     * The query only checks that the provider answers. A null cursor means nothing is written.
     * Otherwise every row is deleted and a single row is inserted with the JSON in column "name",
     * so readers that take the first parseable row see only this value. The cursor is closed even
     * if delete or insert throws.
     */
    private static void replaceProviderRecord(String userInfoJson, ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                resolver.delete(uri, null, null);
                ContentValues values = new ContentValues();
                values.put("name", userInfoJson);
                resolver.insert(uri, values);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Clears both caches and stores an empty string. Readers skip an empty "name" row, so
     * providers then report no user; the next getter call reloads from the sources.
     */
    public static void clearUserInfo(Context context) {
        cachedUserInfo = null;
        cachedUserData = null;
        writeUserInfoToProviders(context, "");
    }

    public static String getAdminClassName2() {
        Context context = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(context);
        if (userInfo != null && userInfo.getUserDetailModel() != null && userInfo.getUserDetailModel().getData() != null) {
            return userInfo.getUserDetailModel().getData().getAdminClassName();
        }
        return "";
    }

    public static String getAvatar2() {
        Context context = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(context);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getAvatar();
        }
        return "";
    }

    @Nullable
    public static DebugModel getDebugModel() {
        Context context = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(context);
        return (userInfo == null || userInfo.getDebugModel() == null)
                ? null
                : userInfo.getDebugModel();
    }

    /**
     * Returns the first row whose "name" column parses to a non-null model, or null. It also
     * changes global flags as a side effect. If the teacher provider answers in studentWeb mode,
     * studentFlags.android is set. If it does not answer, studentWeb is set when
     * studentFlags.android is already true. Callers in loadUserInfo therefore leave the flags in
     * this changed state.
     */
    private static UserInfoModel queryDesktopUserInfo(Context context) {
        // Try the teacher launcher provider first, then fall back to the generic launcher provider
        Uri uri = Uri.parse("content://com.brasavia.launcher.teacher.userinfo.provider/user");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (Flags.modeFlags.studentWeb) {
                // This runs only when the teacher launcher provider answers, so the generic
                // provider is never queried in that case.
                Flags.studentFlags.android = true;
            }
        } else {
            uri = Uri.parse("content://com.brasavia.launcher.userprovider/user");
            cursor = contentResolver.query(uri, null, null, null, null);
            if (Flags.studentFlags.android || Flags.modeFlags.studentWeb) {
                Flags.modeFlags.studentWeb = true;
            }
        }

        // The cursor may still be null here if the fallback provider also failed to answer.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String userString = cursor.getString(cursor.getColumnIndex("name"));

                if (!TextUtils.isEmpty(userString)) {
                    UserInfoModel userInfo = GsonUtil.fromJson(userString, UserInfoModel.class);
                    if (userInfo != null) {
                        Log.i(TAG, "桌面数据库，用户信息获取成功");
                        // The cursor is closed before the early return; the close after the loop
                        // covers the case where no row parsed.
                        cursor.close();
                        return userInfo;
                    } else {
                        Log.i(TAG, "桌面数据库，用户信息解析失败");
                    }
                } else {
                    Log.i(TAG, "桌面数据库，用户信息不存在");
                }

            }
            cursor.close();

        } else {
            Log.i(TAG, "未获取到桌面数据库");

        }
        return null;
    }

    /**
     * Reads only the login provider and returns the first row whose "name" JSON parses, or null.
     * Unlike queryDesktopUserInfo, it has no fallback and changes no flags.
     */
    public static UserInfoModel queryLoginUserInfo(Context context) {
        Uri uri = Uri.parse("content://com.brasavia.datedulogin.provider/user");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String userString = cursor.getString(cursor.getColumnIndex("name"));
                if (!TextUtils.isEmpty(userString)) {
                    UserInfoModel userInfo = GsonUtil.fromJson(userString, UserInfoModel.class);
                    if (userInfo != null) {
                        Log.i(TAG, "登录数据库，用户信息获取成功");
                        cursor.close();
                        return userInfo;
                    } else {
                        Log.i(TAG, "登录数据库，用户信息解析失败");
                    }
                } else {
                    Log.i(TAG, "登录数据库，用户信息不存在");
                }

            }
            cursor.close();
        } else {
            Log.i(TAG, "未获取到登录数据库");
        }

        return null;
    }

    /**
     * This getter and the ones after it load the profile lazily through getUserInfoModel, using
     * the application context, and return "" when the model or its data is missing.
     */
    public static String getPhase2() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getPhase();
        }
        return "";
    }

    public static String getRealname2() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getRealname();
        }
        return "";
    }

    public static String getSchoolId() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getSchoolid();
        }
        return "";
    }

    public static String getSchoolName() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getSchool_name();
        }
        return "";
    }

    /**
     * The class id comes from the nested detail model, not from getData(), so it is "" whenever
     * getUserDetailModel() is null, even if the basic data is present.
     */
    public static String getClassId2() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getUserDetailModel() != null && userInfo.getUserDetailModel().getData() != null) {
            return userInfo.getUserDetailModel().getData().getClassId();
        }
        return "";
    }

    public static String getSubjectId() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getSubjectid();
        }
        return "";
    }

    /**
     * Also returns "" for a null token, so callers never receive null from here.
     */
    public static String getToken2() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getToken() != null) {
            return userInfo.getData().getToken();
        }
        return "";

    }

    /**
     * Changes only the in-memory model. Nothing is written to prefs or providers until a later
     * cacheUserInfo call, so a reload from those sources brings back the old token. If no profile
     * can be loaded, the call has no effect.
     */
    public static void setToken2(String token) {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            userInfo.getData().setToken(token);
        }

    }

    /**
     * These aliases delegate to the suffixed implementations and add no logic of their own.
     */
    public static String getUserId() { return getId2(); }
    public static String getId() { return getId2(); }
    public static String getStudentId() { return getId2(); }
    public static String getRealname() { return getRealname2(); }
    public static String getRealName() { return getRealname2(); }
    public static String getStuClassId() { return getClassId2(); }
    public static String getClassId() { return getClassId2(); }
    public static String getToken() { return getToken2(); }
    public static String getAvatar() { return getAvatar2(); }
    public static String getAdminClassName() { return getAdminClassName2(); }
    public static String getPhase() { return getPhase2(); }
    public static UserInfoModel getUserInfo(Context context) { return getUserInfoModel(context); }

    public static String getId2() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getId();
        }
        return "";
    }

    /**
     * Requires both a non-empty real name and a non-empty id before it trusts the cache; otherwise
     * it reloads. If either is still empty after reloading, it builds a new bean with a fixed id,
     * a fixed real name and an empty token. That bean is stored in cachedUserData only, so it is
     * never returned by getUserInfoModel or persisted.
     */
    public static UserInfoModel.UserInfoBean getOrCreateUserInfoBean(Context context) {
        if (cachedUserData != null
                && !TextUtils.isEmpty(cachedUserData.getRealname())
                && !TextUtils.isEmpty(cachedUserData.getId())) {
            return cachedUserData;
        }
        loadUserInfo(context);
        if (cachedUserData == null
                || TextUtils.isEmpty(cachedUserData.getRealname())
                || TextUtils.isEmpty(cachedUserData.getId())) {
            cachedUserData = new UserInfoModel.UserInfoBean();
            cachedUserData.setId("4e61e5bf095c4255b9f478edeb70c195");
            cachedUserData.setRealname("测试学生");
            cachedUserData.setToken("");
        }
        return cachedUserData;
    }

    /**
     * When nothing can be loaded the result stays null, and each later call queries the providers
     * again.
     */
    public static UserInfoModel getUserInfoModel(Context context) {
        if (cachedUserInfo != null) {
            return cachedUserInfo;
        }
        loadUserInfo(context);
        return cachedUserInfo;
    }

    public static void setReservedOne(String str) {
        // no-op
    }

    public static void setReservedTwo(String str) {
        // no-op
    }

    public static String getUserName() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return userInfo.getData().getUser_name();
        }
        return "";
    }

    public static String getUserType() {
        Context appContext = AppContextHolder.getContext();
        UserInfoModel userInfo = getUserInfoModel(appContext);
        if (userInfo != null && userInfo.getData() != null) {
            return String.valueOf(userInfo.getData().getUser_type());
        }
        return "";
    }


    /**
     * Treats the profile as missing unless both the basic data and the detail model exist. A model
     * with data but no detail model returns true.
     */
    public static boolean isUserInfoMissing(Context context) {
        return getUserInfoModel(context) == null || getUserInfoModel(context).getData() == null || getUserInfoModel(context).getUserDetailModel() == null;
    }

    /**
     * Exact string match: a missing profile yields "", so this returns false.
     */
    public static boolean isPhaseOne() {
        return TextUtils.equals(getPhase2(), "1");

    }


    /**
     * Returns false when nothing can be loaded, rather than null or an exception.
     */
    public static boolean isLoggedIn(Context context) {
        if (cachedUserInfo != null) {
            return cachedUserInfo.isLogin;
        }
        loadUserInfo(context);
        return cachedUserInfo != null && cachedUserInfo.isLogin;
    }

    /**
     * The mode flags are tested in a fixed order: teacherAndroid, teacherPad, studentPad,
     * unlocked, then locked. Only the first match runs. Every branch ends in setCachedUserInfo, so
     * a null result clears the cache.
     */
    private static void loadUserInfo(Context context) {
        if (Flags.modeFlags.teacherAndroid) {

            UserInfoModel loginUserInfo = queryLoginUserInfo(context);
            UserInfoModel desktopUserInfo;
            if (loginUserInfo != null) {
                desktopUserInfo = queryDesktopUserInfo(context);
                // The desktop record wins only if it is newer and belongs to the same user. For
                // example, a login record with responsetime 100 and a desktop record with 120 and
                // the same id selects the desktop record and writes nothing. A desktop time of 100
                // or less, or a different id, keeps the login record.
                if (desktopUserInfo != null && desktopUserInfo.getResponsetime() > loginUserInfo.getResponsetime() && desktopUserInfo.getData() != null && loginUserInfo.getData() != null && TextUtils.equals(desktopUserInfo.getData().getId(), loginUserInfo.getData().getId())) {
                    loginUserInfo = desktopUserInfo;
                } else {
                    // Mirrors the login record into the generic launcher provider and prefs, then
                    // saves its credentials as the login user. If getLoginUserInfoBean() is null,
                    // an empty LoginUserBean is still saved.
                    String userJson = GsonUtil.toJson(loginUserInfo);
                    replaceProviderRecord(userJson, context.getContentResolver(), Uri.parse("content://com.brasavia.launcher.userprovider/user"));
                    AppPrefs.setUserInfo(context, userJson);

                    LoginUserBean loginUser = new LoginUserBean();

                    if (loginUserInfo.getLoginUserInfoBean() != null) {
                        loginUser.setTokenID(loginUserInfo.getLoginUserInfoBean().TokenID);
                        loginUser.userId = loginUserInfo.getLoginUserInfoBean().userId;
                        loginUser.setTgt(loginUserInfo.getLoginUserInfoBean().tgt);
                        loginUser.setLoginName(loginUserInfo.getLoginUserInfoBean().loginName);
                        loginUser.setUsername(loginUserInfo.getLoginUserInfoBean().username);
                        loginUser.setPassword(loginUserInfo.getLoginUserInfoBean().getReallyPassword());
                        loginUser.isLogin = loginUserInfo.isLogin;
                    }
                    AppPrefs.setLoginUser(loginUser);
                }
            } else {
                // The login provider gave nothing, so the JSON last saved in prefs is parsed
                // instead. Nothing is written back in this case.
                loginUserInfo = AppPrefs.getUserInfo(context) != null ? GsonUtil.fromJson(AppPrefs.getUserInfo(context), UserInfoModel.class) : null;
                if (loginUserInfo != null) {
                    Log.i(TAG, "领创学生桌面 用户信息获取成功");
                } else {
                    Log.i(TAG, "领创学生桌面 为空或者解析失败");
                }
            }
            setCachedUserInfo(context, loginUserInfo);
        } else if (Flags.modeFlags.teacherPad) {
            // The login provider is read first and prefs are the fallback. Neither source is
            // written back in this mode.
            UserInfoModel loginUserInfo = queryLoginUserInfo(context);
            if (loginUserInfo == null) {
                loginUserInfo = AppPrefs.getUserInfo(context) != null ? GsonUtil.fromJson(AppPrefs.getUserInfo(context), UserInfoModel.class) : null;
            }
            if (loginUserInfo != null) {
                Log.i(TAG, "领创单独登录 本地user json 用户信息获取成功");
            } else {
                Log.i(TAG, "领创单独登录 本地user json 为空或者解析失败");
            }
            setCachedUserInfo(context, loginUserInfo);
        } else if (Flags.modeFlags.studentPad) {
            UserInfoModel desktopUserInfo = queryDesktopUserInfo(context);
            if (desktopUserInfo == null) {
                desktopUserInfo = AppPrefs.getUserInfo(context) != null ? GsonUtil.fromJson(AppPrefs.getUserInfo(context), UserInfoModel.class) : null;
            } else {
                // A record found on the desktop provider is copied to prefs, so later loads can
                // fall back to it if the provider stops answering.
                AppPrefs.setUserInfo(context, GsonUtil.toJson(desktopUserInfo));
            }
            if (desktopUserInfo != null) {
                Log.i(TAG, "学生机桌面 本地user json 用户信息获取成功 ");
            } else {
                Log.i(TAG, "学生机桌面 本地user json 为空或者解析失败");
            }
            setCachedUserInfo(context, desktopUserInfo);
        } else if (!Flags.modeLocked) {
            // Unlocked mode consults no provider and relies only on the JSON that cacheUserInfo
            // saved to prefs.
            UserInfoModel userInfo = AppPrefs.getUserInfo(context) != null ? GsonUtil.fromJson(AppPrefs.getUserInfo(context), UserInfoModel.class) : null;
            if (userInfo != null) {
                Log.i(TAG, "各种独立app 本地user json 用户信息获取成功");
            } else {
                Log.i(TAG, "各种独立app 本地user json 为空或者解析失败");
            }
            setCachedUserInfo(context, userInfo);
        } else {
            UserInfoModel desktopUserInfo = queryDesktopUserInfo(context);
            if (desktopUserInfo == null) {
                desktopUserInfo = AppPrefs.getUserInfo(context) != null ? GsonUtil.fromJson(AppPrefs.getUserInfo(context), UserInfoModel.class) : null;

            } else {
                // Like the teacherAndroid branch, it copies the desktop record to prefs and saves
                // its credentials as the login user. An empty LoginUserBean is saved when the
                // record has no login bean.
                AppPrefs.setUserInfo(context, GsonUtil.toJson(desktopUserInfo));
                LoginUserBean loginUser = new LoginUserBean();
                if (desktopUserInfo.getLoginUserInfoBean() != null) {
                    loginUser.setTokenID(desktopUserInfo.getLoginUserInfoBean().TokenID);
                    loginUser.userId = desktopUserInfo.getLoginUserInfoBean().userId;
                    loginUser.setTgt(desktopUserInfo.getLoginUserInfoBean().tgt);
                    loginUser.setLoginName(desktopUserInfo.getLoginUserInfoBean().loginName);
                    loginUser.setUsername(desktopUserInfo.getLoginUserInfoBean().username);
                    loginUser.setPassword(desktopUserInfo.getLoginUserInfoBean().getReallyPassword());
                    loginUser.isLogin = desktopUserInfo.isLogin;
                }
                AppPrefs.setLoginUser(loginUser);
            }
            if (desktopUserInfo != null) {
                Log.i(TAG, "学生机app或桌面 本地user json 用户信息获取成功 ");
            } else {
                Log.i(TAG, "学生机app或桌面 本地user json 为空或者解析失败");
            }
            setCachedUserInfo(context, desktopUserInfo);
        }

    }

    /**
     * Keeps the two cache fields consistent. Both point into the same model, or both become null,
     * so a failed load wipes any earlier data instead of leaving half of it.
     */
    private static void setCachedUserInfo(Context context, UserInfoModel userInfo) {
        if (userInfo != null) {
            cachedUserInfo = userInfo;
            cachedUserData = userInfo.getData();
            cachedUserInfo.getUserYQModel();
        } else {
            cachedUserInfo = null;
            cachedUserData = null;
        }
    }
}
