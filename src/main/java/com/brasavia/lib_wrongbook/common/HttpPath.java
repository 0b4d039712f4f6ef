package com.brasavia.lib_wrongbook.common;

import com.brasavia.lib_wrongbook.api.WrongBookApi;

/**
 * 类似题提交前取题目详情的接口
 */
public class HttpPath {

    private HttpPath() {
    }

    /**
     * 菁优题目详情
     */
    public static String jyeooquesGetQues() {
        return WrongBookApi.questionUrl();
    }

    /**
     * 题库（17）题目详情：data 是题目的 JSON 文本（asResponseStringToBean）。getQuesInfos 的 data 是对象
     * （作业里 toResponse 读它），所以这是另一个接口；首个提交里没有它的值，路径按方法名取。
     */
    public static String getTKHomeWorkQuesDetails() {
        return com.brasavia.common.config.ApiUrls.getBaseUrl() + "/homework/stuhomework/getTKHomeWorkQuesDetails";
    }
}
