/*
 * Builds the absolute URL for each pen-paper endpoint by appending a fixed path to
 * ApiUrls.baseUrl.
 */
package com.drabelia.paperpen.api

object PenApiPaths {
    /**
     * Each URL is a function, so baseUrl is read on every call rather than once; all paths sit
     * under penpaper except the work message path under homework.
     */
    fun deleteUserPenUrl(): String = "${com.brasavia.common.config.ApiUrls.baseUrl}/penpaper/userpen/deleteUserPen"

    fun saveUserPenUrl(): String = "${com.brasavia.common.config.ApiUrls.baseUrl}/penpaper/userpen/insertAndUpdateUserPen"

    fun queryImgInfoUrl(): String = "${com.brasavia.common.config.ApiUrls.baseUrl}/penpaper/work/queryImgInfo"

    fun queryUserInfoByCodeKeyUrl(): String =
        "${com.brasavia.common.config.ApiUrls.baseUrl}/penpaper/work/queryUserInfoByCodeKey"

    fun queryUserPenByPenIdUrl(): String = "${com.brasavia.common.config.ApiUrls.baseUrl}/penpaper/userpen/queryUserPenByPenId"

    fun queryUserPenByUserIdUrl(): String =
        "${com.brasavia.common.config.ApiUrls.baseUrl}/penpaper/userpen/queryUserPenByUserId"

    fun sendPenPaperWorkMessageUrl(): String =
        "${com.brasavia.common.config.ApiUrls.baseUrl}/homework/teaPersonalWork/sendPenPaperWorkMessage"
}
