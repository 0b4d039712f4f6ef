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
     * 题库（17）题目详情
     */
    public static String getTKHomeWorkQuesDetails() {
        return WrongBookApi.questionInfosUrl();
    }
}
