/*
 * Builds the endpoint URLs for the wrong-question book by appending fixed paths to the shared base
 * URL. getServerHost picks the web page host from the environment flags in EnvironmentSwitcher.
 */
package com.brasavia.lib_wrongbook.api;

import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.config.environment.EnvironmentSwitcher;

/**
 * 错题本接口
 *
 */
public class WrongBookApi {

    /**
     * Called on every URL request rather than stored in a field, so each URL is built from
     * whatever ApiUrls returns at that moment.
     */
    private static String baseUrl() {
        return ApiUrls.getBaseUrl();
    }
    /**
     * 学年列表
     */
    public static String schoolYearListUrl() {
        return baseUrl() + "/homeworkstatic/common/getStuSchoolYearList";
    }
    public static String allErrorQuestionInfoUrl() {
        return baseUrl() + "/homeworkstatic/wrongbook/getStuAllErrorQuesInfo";
    }
    /**
     * 子题型列表
     */
    public static String subQueTypeListUrl() {
        return baseUrl() + "/questionbank/questionWork/getSubQueTypeList";
    }
    public static String subjectQuestionInfoUrl() {
        return baseUrl() + "/homeworkstatic/wrongbook/getStuSubjectQuesInfo";
    }
    public static String updateMasterStateUrl() {
        return baseUrl() + "/homeworkstatic/wrongbook/updateStuQueMasterState";
    }
    public static String reviewQuestionInfoUrl() {
        return baseUrl() + "/homeworkstatic/wrongbook/getReviewQuesInfo";
    }
    /**
     * 题目列表
     */
    public static String questionInfosUrl() {
        return baseUrl() + "/questionbank/17question/getQuesInfos";
    }
    /**
     * 相似题目
     */
    public static String similarQuestionUrl() {
        return baseUrl() + "/questionbank/17question/similarQuestionByStu";
    }
    public static String exerciseQuestionListUrl() {
        return baseUrl() + "/questionbank/exerciseroom/getQuestionList";
    }
    /**
     * 相关题目
     */
    public static String relativeQuestionUrl() {
        return baseUrl() + "/questionbank/jyeooques/getRelativeQuesByStu";
    }
    public static String brushQuestionListUrl() {
        return baseUrl() + "/questionbank/qbbook/getBrushQuestionList";
    }
    public static String saveSimilarRecordUrl() {
        return baseUrl() + "/homework/stuhomework/saveStuSimilarRecord";
    }
    //题目详情
    public static String questionUrl() {
        return baseUrl() + "/questionbank/jyeooques/getQues";
    }
    /**
     * Returns the web page host for the current environment, always ending in a slash so callers
     * can append a relative path directly.
     */
    public static String getServerHost() {
        boolean isRelease = EnvironmentSwitcher.isServerUrl();
        // The test host is the default and is kept when release is off and either isTestUrl or
        // isXwTestUrl is set; any other environment falls through to the current switcher URL.
        String site = "https://homeworkh5test.example:3003";
        if (isRelease) {
            site = "https://wrongbook-stu.example";
        } else if (!EnvironmentSwitcher.isTestUrl() && !EnvironmentSwitcher.isXwTestUrl()) {
            site = EnvironmentSwitcher.getCurrentUrl();
        }
        if (!site.endsWith("/")) {
            site = site + "/";
        }
        return site;
    }
}
