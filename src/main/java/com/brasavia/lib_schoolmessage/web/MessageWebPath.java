/*
 * Supplies this module's request address by delegating to InteractUrls, where the address is
 * defined.
 */
package com.brasavia.lib_schoolmessage.web;

import app.api.interact.InteractUrls;

/**
 * 学校消息模块的接口地址
 */
public class MessageWebPath {

    /**
     * 查询师生互动内容
     */
    public static String getTeaStuInteractContent() {
        return InteractUrls.getTeaStuInteractContentUrl();
    }
}
