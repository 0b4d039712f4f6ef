/*
 * Builds absolute server endpoint URLs by appending fixed paths to the base address from
 * ApiUrls.baseUrl(). Every getter reads the base at call time through getBaseUrl, so a changed
 * base applies to later calls. The notification getters reuse the message-list and read-notice
 * paths instead of having their own.
 */
package app.api.interact;

import com.brasavia.common.config.ApiUrls;

public class InteractUrls {
    /**
     * 获取某学生的未读互动提示
     *
     * @return 路径
     */
    public static String getUnreadTipsUrl() {
        return getBaseUrl() + "/screen/Msg/findPersonalUnreadTips";
    }

    /**
     * 查询某学生的互动列表
     *
     * @return 路径
     */
    public static String getStuInteractListUrl() {
        return getBaseUrl() + "/public/interact/getStuInteractList";
    }

    /**
     * 查询师生互动内容
     *
     * @return 路径
     */
    public static String getTeaStuInteractContentUrl() {
        return getBaseUrl() + "/public/interact/getTeaStuInteractContent";
    }

    /**
     * 保存互动内容
     *
     * @return 路径
     */
    public static String getSaveInteractContentUrl() {
        return getBaseUrl() + "/public/interact/saveInteractContent";
    }

    /**
     * 阅读通知
     *
     * @return 路径
     */
    public static String getReadNoticeUrl() {
        return getBaseUrl() + "/public/readNotice";
    }

    /**
     * 更新已读状态
     *
     * @return 路径
     */
    public static String getUpdateReadStateUrl() {
        return getBaseUrl() + "/screen/Msg/updateReadState";
    }

    /**
     * 消息列表
     *
     * @return 路径
     */
    public static String getMsgListUrl() {
        return getBaseUrl() + "/screen/Msg/getMsgList";
    }

    /**
     * 通知列表，与消息列表同一接口
     *
     * @return 路径
     */
    public static String getNotificationList() {
        // Delegates rather than repeating the path, so notifications and messages always resolve
        // to the same endpoint.
        return getMsgListUrl();
    }

    /**
     * 通知已读，与阅读通知同一接口
     *
     * @return 路径
     */
    public static String setReadNotice() {
        // Same delegation as above: marking a notice read and reading it hit one endpoint.
        return getReadNoticeUrl();
    }

    /**
     * 清空互动信息
     *
     * @return 路径
     */
    public static String getClearReadUrl() {
        return getBaseUrl() + "/public/interact/clearRead";
    }

    /**
     * 绑定设备
     *
     * @return 路径
     */
    public static String getBindDeviceUrl() {
        return getBaseUrl() + "/screen/Msg/bindDevice";
    }

    /**
     * Single source of the base address for every path above; the returned value ends up directly
     * before each path's leading slash.
     */
    public static String getBaseUrl() {
        return ApiUrls.baseUrl();
    }
}
