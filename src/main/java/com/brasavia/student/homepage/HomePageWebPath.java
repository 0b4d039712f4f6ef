/*
 * Returns the home page endpoint addresses by forwarding each call to a HomeUrls getter, which is
 * called again every time rather than cached.
 */
package com.brasavia.student.homepage;

/**
 * 主页主题和应用的接口地址
 */
public class HomePageWebPath {

    /**
     * 用户使用的主题
     */
    public static String getAppTheme() {
        return HomeUrls.getUserThemeUrl();
    }

    /**
     * 按分类获取应用及版本
     */
    public static String getAppAndVersionByCptTypeCodes() {
        return HomeUrls.getAppAndVersionUrl();
    }

    /**
     * 应用内应用适配当前版本的版本
     */
    public static String getInsideAppVersionByVersionCode() {
        return HomeUrls.getInsideAppVersionUrl();
    }
}
