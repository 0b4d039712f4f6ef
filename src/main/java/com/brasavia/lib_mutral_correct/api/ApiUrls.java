/*
 * Builds the request URLs used by the homework mutual-correction screens. Each endpoint getter
 * adds a fixed path to the base URL that EnvironmentSwitcher returns at the moment of the call, so
 * switching environments changes every later request without a restart. File paths are resolved
 * separately through withHost against a fixed file-server host. withTimestamp builds on withHost
 * and appends a minute-level time value as the query string.
 */
package com.brasavia.lib_mutral_correct.api;

import android.text.TextUtils;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.drabelia.mkbase.utils.TimeUtils;

/**
 * 类的介绍：api 地址
 */
public class ApiUrls {

    /**
     * 设置完整的请求url，如果是相对路径会拼接上文件服务器地址
     */
    public static String withHost(String url) {
        // Null and empty input both return an empty string rather than a bare host.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only prefixes are tested, so "https..." passes through the "http" check, while a
        // relative path such as "img/a.png" becomes the file host followed by "img/a.png".
        boolean containsHttp = url.startsWith("http");
        boolean startWithWww = url.startsWith("www.");
        boolean startWithFs = url.startsWith("fs.fileserver");

        return (containsHttp || startWithWww || startWithFs) ? url : getHostUrl() + url;
    }

    /**
     * 带时间戳
     */
    public static String withTimestamp(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Formatting the current time to minute precision and parsing it back drops seconds and
        // milliseconds, so every call within the same minute produces the same number.
        long timestamp = TimeUtils.parseTime(TimeUtils.formatNow("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
        return withHost(url) + "?" + timestamp;
    }

    /**
     * 获取映像路径
     */
    public static String getHostUrl() {
        // The host ends with a slash, and withHost appends relative paths directly after it.
        return "http://fs.fileserver.example/";
    }

    /**
     * Read on every call and never cached, so the endpoint getters follow the current environment
     * selection.
     */
    private static String getBaseUrl() {
        return EnvironmentSwitcher.getCurrentUrl();
    }

    /**
     * 互批班列表 - URL = /teahomework/getStuMutualCorrectList
     */
    public static String getStuMutualCorrectListUrl() {
        return getBaseUrl() + "/homework/teahomework/getStuMutualCorrectList";
    }

    /**
     * 学生作业信息  - URL=/stuhomework/getStuHwInfo
     */
    public static String getStuHwInfoUrl() {
        return getBaseUrl() + "/homework/stuhomework/getStuHwInfo";
    }

    /**
     * 学生互批作业数据  - URL  =/teahomework/getStuMutualCorrectData
     */
    public static String getStuMutualCorrectDataUrl() {
        return getBaseUrl() + "/homework/teahomework/getStuMutualCorrectData";
    }

    /**
     * 老版题目获取  - URL    : 	/testbank/DtQuestion/getDtQuestionBatch
     */
    public static String getDtQuestionBatchUrl() {
        return getBaseUrl() + "/testbank/DtQuestion/getDtQuestionBatch";
    }

    /**
     * 题目获取（新）  - URL   /questionbank/17question/getQuesInfos
     */
    public static String getQuesInfosUrl() {
        return getBaseUrl() + "/questionbank/17question/getQuesInfos";
    }
    /**
     * 直接获取题目 - URL   /questionbank/xkw/getXkwQuesInfo
     */
    public static String getXkwQuesInfoUrl() {
        return getBaseUrl() + "/questionbank/xkw/getXkwQuesInfo";
    }

    /**
     * 获取题目 - URL    :  /questionbank/jyeooques/getQues
     */
    public static String getQuesUrl() {
        return getBaseUrl() + "/questionbank/jyeooques/getQues";
    }

    /**
     * 获取题目  - URL=/TBQuestion/getQuestionInfoBatch
     */
    public static String getQuestionInfoBatchUrl() {
        return getBaseUrl() + "/testbank/TBQuestion/getQuestionInfoBatch";
    }

    /**
     * 学生作业批改保存  - URL= /stuhomework/saveCorrectResult
     */
    public static String getSaveCorrectResultUrl() {
        return getBaseUrl() + "/homework/stuhomework/saveCorrectResult";
    }

}
