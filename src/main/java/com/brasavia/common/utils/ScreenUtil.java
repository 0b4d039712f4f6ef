/*
 * Gives screen width, height, short side and long side in pixels. init() snapshots the size once
 * into a shared static field, and every later getter returns that snapshot. Before init, each call
 * reads the current system display metrics.
 */
package com.brasavia.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。{@link #init(Context)} 记下一次屏幕尺寸后 {@link #isInitialized()} 为 true；
 * 未初始化时各方法按当前屏幕的 DisplayMetrics 计算。
 */
public class ScreenUtil {

    /**
     * Shared by all callers and never cleared; a later init() simply overwrites it.
     */
    private static ScreenSize screenSize;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Captures the orientation at call time: initialised in portrait at 1080x1920, width stays
        // 1080 after rotating.
        screenSize = new ScreenSize(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isInitialized() {
        return screenSize != null;
    }

    public static int getScreenWidth() {
        if (screenSize != null) {
            return screenSize.width;
        }
        // Uses the system's display metrics, not those of any particular Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        if (screenSize != null) {
            return screenSize.height;
        }
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** 屏幕短边 */
    public static int getMinScreenSide() {
        // Independent of orientation: for 1920x1080 this gives 1080, and maxScreenSide gives 1920.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /** 屏幕长边 */
    public static int maxScreenSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static class ScreenSize {
        public int width;
        public int height;

        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
