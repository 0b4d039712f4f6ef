/*
 * Builds the endpoint and page addresses used by the home screen. Most are fixed paths appended to
 * ApiUrls.baseUrl(), so they follow whichever server that call returns. The home-page and H5
 * addresses instead pick their own host from EnvironmentSwitcher, checking production first, then
 * test, then the remaining cases. Nothing is cached, so each call reflects the environment at that
 * moment.
 */
package com.brasavia.student.homepage;

import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.config.environment.EnvironmentSwitcher;

/**
 * 主页用的接口地址管理类
 */

public class HomeUrls {
    /**
     * 获取所有应用地址
     */
    public static String getAppAndVersionUrl() {
        return ApiUrls.baseUrl() + "/appmgr/desktopapp/getAppAndVersionByCptTypeCodes";
    }

    /**
     * 获取主题信息
     */
    public static String getUserThemeUrl() {
        return ApiUrls.baseUrl() + "/appmgr/theme/getUserUseThemeByVersionCode";
    }

    public static String getAvatarList() {
        return ApiUrls.baseUrl() + "/userMgr/baselogin/getAvatarList";
    }

    /**
     * 康康龙家园
     */
    public static String getKklHomeUrl() {
        String host;
        // The checks run in order, so if more than one flag were set the production host wins.
        // Anything that is neither production nor test falls to the last host.
        if (EnvironmentSwitcher.isServerUrl()) {
            host = "https://home.school.example";
        } else if (EnvironmentSwitcher.isTestUrl()) {
            host = "https://home-test.school.example:9101";
        } else {
            host = "https://home-test.school.example";
        }
        return host + "/#/kklHome/kklIndex";
    }

    /**
     * 意见反馈的地址
     */
    public static String getFeedbackUrl() {
        return ApiUrls.baseUrl() + "/base/feedback/addFeedBack";
    }

    /**
     * 获取里面版本的应用信息
     */
    public static String getInsideAppVersionUrl() {
        return ApiUrls.baseUrl() + "/appmgr/appversion/getInsideAppVersionByVersionCode";
    }

    /**
     * 获取H5页面的地址
     *
     * @param currentPage 需要跳转到的H5页面的类型
     * 31-开启视频云录课
     * 32-学习资料
     * 33-云录课后的课堂评价
     * 34-学习墙
     */
    public static String getWebResourceUrl(int currentPage, String userId, String token) {
        String h5host, pageUrl;
        // Codes other than 31 to 34, such as 0, open the home page with homework hidden. Each path
        // ends in ? or &, so the query added below joins directly.
        switch (currentPage) {
            case 31:
                pageUrl = "/pages/courseWares/courseWares?";
                break;
            case 32:
                pageUrl = "/pages/studyMaterial/studyMaterial?";
                break;
            case 33:
                pageUrl = "/pages/classRoomEvaluate/classRoomEvaluate?";
                break;
            case 34:
                pageUrl = "/pages/inquiry/learningWall/learningWall?";
                break;
            default:
                pageUrl = "/pages/home/home-ios?hideHomeWork=1&";
                break;
        }
        if (EnvironmentSwitcher.isServerUrl()) {
            h5host = "https://student-h5.school.example";
        } else if (EnvironmentSwitcher.isTestUrl()) {
            h5host = "http://test.school.example:1002";
        } else if (EnvironmentSwitcher.isXwTestUrl()) {
            h5host = "http://nav.school.example:1006";
        } else {
            // Any environment without a fixed H5 host reuses the current server address from
            // EnvironmentSwitcher.
            h5host = EnvironmentSwitcher.getCurrentUrl();
        }

        return h5host + pageUrl + String.format("userid=%s&userId=%s&token=%s", userId, userId, token);
    }

    /**
     * 是否是测试环境
     */
    public static boolean isTestEnv() {
        return EnvironmentSwitcher.isTestUrl();
    }

    /**
     * 是否是导航测试环境
     */
    public static boolean isNavEnv() {
        return EnvironmentSwitcher.isXwTestUrl();
    }

    /**
     * 修改用户信息
     */
    public static String modifyUserBasicsInfo() {
        return ApiUrls.baseUrl() + "/base/baselogin/modifyUserBasicsInfo";
    }

    /**
     * 获取技术支持的地址
     */
    public static String getSupportPhone() {
        return ApiUrls.baseUrl() + "/public/commonPublic/getTechnicalSupport";
    }

}
