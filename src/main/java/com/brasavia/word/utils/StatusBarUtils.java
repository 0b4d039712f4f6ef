/*
 * Switches status-bar text and icons to dark and sets the status-bar color, using hidden window
 * fields and methods reached by reflection, with the standard API as a fallback. setLightStatusBar
 * tries setLightStatusBarMiui, then setLightStatusBarMeizu, then the API 23 flag, and returns a
 * code for whichever succeeded. Each reflective method swallows its exceptions and returns false,
 * which lets the caller fall through to the next path. setStatusBarColor replaces all system UI
 * visibility flags, so calling it after setLightStatusBar drops the light-status-bar flag.
 */
package com.brasavia.word.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtils {

    /**
     * 设置魅族状态栏deDark字体
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为deDark
     * @return boolean 成功执行返回true
     */
    public static boolean setLightStatusBarMeizu(Window window, boolean dark) {
        // Stays false for a null window or any reflection failure.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // On systems without these fields, getDeclaredField throws and the method returns
                // false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null receiver. The flags field
                // is read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Sets or clears only the flag bit and keeps the other bits. For example, a
                    // value of 0 with bit 0x200 becomes 0x200, and clearing restores 0.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Reapplying the attributes is what makes the changed field take effect on the
                // window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置小米状态栏deDark字体
     *
     * @param activity 需要设置的窗口
     * @param dark     是否把状态栏字体及图标颜色设置为deDark
     * @return boolean 成功执行返回true
     */
    public static boolean setLightStatusBarMiui(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            // setExtraFlags is looked up on the window's runtime class, not on Window.
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
                        int.class);
                // Both calls pass the same flag as the second argument. Only the first argument
                // changes, between the flag and 0.
                if (dark) {
                    //状态栏deDark字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除deDark字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                // Returning here also skips the API 23 step below, so the caller moves on to the
                // next path.
                return false;
            }

            // Android 6.0 及以上同时通过系统API设置
            try {
                // Replaces every system UI flag. With dark, only the light-status-bar and
                // layout-fullscreen flags remain; otherwise the value becomes 0.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 更改状态栏图标、字体的颜色
     *
     * @param activity the activity
     * @return 1:MIUUI 2:Flyme 3:android6.0
     */
    public static int setLightStatusBar(Activity activity) {
        // Codes: 0 if nothing applied (always the case below KitKat), 1 for the Miui path, 2 for
        // the Meizu path and 3 for the API 23 flag.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //MIUI
            boolean flag = setLightStatusBarMiui(activity, true);
            if (flag) {
                result = 1;
            } else {
                //Flyme
                flag = setLightStatusBarMeizu(activity.getWindow(), true);
                if (flag) {
                    result = 2;
                } else {
                    //android6.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.getWindow().getDecorView().
                                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        result = 3;
                    }
                }
            }

        }
        return result;
    }

    /**
     * 修改Activity窗口状态栏颜色
     *
     * @param activity Activity窗口
     * @param color    颜色值，例如：Color.Blue
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor(Activity activity, int color) {
        // On Lollipop and later, translucency is cleared and system-bar background drawing is
        // enabled, which setStatusBarColor needs to take effect. Layout fullscreen lets content
        // draw under the bar. On KitKat only translucency is set, and color is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
