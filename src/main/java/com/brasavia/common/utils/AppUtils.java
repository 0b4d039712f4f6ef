/*
 * Collects static helpers for file naming, screen measurement, activity and click checks, device
 * logging and launching another app. The only shared state is the last accepted click time, which
 * every caller of the click check shares.
 */
package com.brasavia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppUtils {
    /**
     * Shared across callers, so a click accepted on one screen throttles clicks on any other
     * screen within the interval.
     */
    private static long lastClickTime;

    public static String buildFileName(String groupPath) {
        String groupNamePath = FileUtils.getDirName(groupPath);
        String filename = FileUtils.getFileNameNoExtension(groupPath);
        String suffix = FileUtils.getFileExtension(groupPath);

        try {
            // Only the bare name is URL-encoded, not the directory or the extension; for example
            // "my file" becomes "my+file". If encoding fails, the name stays unencoded, and a dot
            // is appended even when the extension part is empty.
            filename = URLEncoder.encode(filename, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return groupNamePath + filename + "." + suffix;
    }

    public static int calcItemWidth(int paddingResId, int countResId) {
        int screenWidth = ScreenUtil.getScreenWidth();
        // The second resource is read as a pixel size and used as the divisor, and integer
        // division truncates; for example, width 1080, padding 40 and count 4 give 260.
        return (screenWidth - ResourceExtKt.getDimenPixelSize(paddingResId)) / ResourceExtKt.getDimenPixelSize(countResId);
    }

    /** Returns true when the context is null or is an activity that is finishing or destroyed. */
    public static boolean isActivityDead(Context ctx) {
        // Any non-null context that is not an Activity is treated as alive.
        return (ctx != null && (!(ctx instanceof Activity) || !((Activity) ctx).isFinishing())
                && (!(ctx instanceof Activity) || !((Activity) ctx).isDestroyed())) ? false : true;
    }

    public static boolean isRepeatedClick(long interval) {
        long now = System.currentTimeMillis();
        long timeDiff = now - lastClickTime;
        // A click within the interval of the last accepted click counts as repeated and leaves
        // lastClickTime unchanged, while a zero or negative difference does not count as repeated.
        // With interval 500 and a click accepted at 1000, a click at 1300 returns true, and one at
        // 1600 returns false and becomes the new reference.
        if (0 < timeDiff && timeDiff < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        // True for both the large and xlarge size buckets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet() {
        // Uses the smallest width in dp, so the result does not change with orientation.
        return AppContextHolder.getApp().getResources().getConfiguration().smallestScreenWidthDp >= 480;
    }

    public static void logDeviceInfo() {
        Configuration cfg = AppContextHolder.getApp().getResources().getConfiguration();
        String info = "appName=" + AppInfoUtils.getAppName()
                + " vName=" + AppInfoUtils.getVersionName()
                + " vCode=" + AppInfoUtils.getVersionCode()
                + " sw=" + cfg.smallestScreenWidthDp
                + " dpi=" + cfg.densityDpi;
        LogUtils.n("设备信息 ", "info = " + info
                + " url = " + ApiUrls.baseUrl());
        EnvironmentSwitcher.INSTANCE.getModel();
    }

    public static void launchTeacherApp() {
        AppInfoUtils.launchApp("com.brasavia.launcher.teacher");
    }
}
