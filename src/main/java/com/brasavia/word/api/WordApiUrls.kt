/*
 * Builds full endpoint addresses for the word-task feature by appending fixed paths to the base
 * address of the currently selected environment. Every function builds a new string on each call.
 * WordTaskApi passes several of them to RxHttpBuilder.create, so the server paths used by requests
 * are defined here.
 */
package com.brasavia.word.api

import com.brasavia.common.config.environment.EnvironmentSwitcher

/**
 * Holds no state of its own. baseUrl has a getter and no backing field, so every call reads
 * EnvironmentSwitcher.currentUrl again. A switch of environment therefore applies to the next URL
 * built, and no cached value needs clearing.
 */
object WordApiUrls {

    /**
     * 获取工具基础地址
     */
    private val baseUrl: String
        get() = EnvironmentSwitcher.currentUrl

    /**
     * 取消收藏接口
     */
    fun cancelCollectWordUrl(): String {
        // Example: the result is currentUrl followed by /wordtask/student/cancelCollectWord. The
        // path already starts with a slash, so a currentUrl that ends in one yields a doubled
        // slash.
        return "$baseUrl/wordtask/student/cancelCollectWord"
    }

    /**
     * 收藏接口
     */
    fun collectWordUrl(): String {
        return "$baseUrl/wordtask/student/collectWord"
    }

    /**
     * 生成学生课时报告
     */
    fun createStuUnitLessonReportUrl(): String {
        return "$baseUrl/wordtask/student/createStuUnitLessonReport"
    }

    /**
     * 获取课本
     */
    @JvmStatic
    fun getBookListUrl(): String {
        // Marked @JvmStatic, so Java code can call this as WordApiUrls.getBookListUrl(). Java
        // callers reach the unmarked siblings through WordApiUrls.INSTANCE.
        return "$baseUrl/resource/pointReader/getBookList"
    }

    /**
     * 获取收藏的单词列表
     */
    fun getCollectWordListUrl(): String {
        return "$baseUrl/wordtask/student/getCollectWordList"
    }

    /**
     * 获取缓存列表
     */
    @JvmStatic
    fun getCommonCatchListUrl(): String {
        // Uses the public/catch prefix rather than wordtask, the same as insertCommonCatchUrl. It
        // is also @JvmStatic for Java callers.
        return "$baseUrl/public/catch/getCommonCatchList"
    }

    /**
     * 获取错词列表
     */
    fun getErrorWordListUrl(): String {
        return "$baseUrl/wordtask/student/getErrorWordList"
    }

    /**
     * 获取出版社
     */
    fun getPublishListUrl(): String {
        return "$baseUrl/resource/pointReader/getPublishList"
    }

    /**
     * 根据多个ids获取题目列表
     */
    fun getQuestionListByWordIdsUrl(): String {
        // One of two paths under wordtask/question; the other is reportWrongQuestionUrl. The
        // remaining wordtask paths sit under wordtask/student.
        return "$baseUrl/wordtask/question/getQuestionListByWordIds"
    }

    /**
     * 获取教材下一个课
     */
    fun getStuBookNextUnitLessonUrl(): String {
        return "$baseUrl/wordtask/student/getStuBookNextUnitLesson"
    }

    /**
     * 获取教材下 所有单元或者课所有数据统计
     */
    fun getStuBookStatisticUrl(): String {
        return "$baseUrl/wordtask/student/getStuBookStatistic"
    }

    /**
     * 获取课数据统计
     */
    fun getStuLessonStatisticUrl(): String {
        return "$baseUrl/wordtask/student/getStuLessonStatistic"
    }

    /**
     * 获取学生教材信息
     */
    fun getStudentBookInfoUrl(): String {
        return "$baseUrl/wordtask/student/getStudentBookInfo"
    }

    /**
     * 获取学生默词的所有配置
     */
    fun getStudentConfigUrl(): String {
        return "$baseUrl/wordtask/student/getStudentConfig"
    }

    /**
     * 获取单元里面课的题目
     */
    fun getUnitWordQuestionUrl(): String {
        return "$baseUrl/wordtask/student/getUnitWordQuestion"
    }

    /**
     * 获取收藏状态列表
     */
    fun getWordCollectStateUrl(): String {
        return "$baseUrl/wordtask/student/getWordCollectState"
    }

    /**
     * 缓存存储统一接口
     */
    fun insertCommonCatchUrl(): String {
        // WordTaskApi.insertCommonCatch sends its form parameters to this address.
        return "$baseUrl/public/catch/insertCommonCatch"
    }

    /**
     * 题目上报
     */
    fun reportWrongQuestionUrl(): String {
        return "$baseUrl/wordtask/question/reportWrongQuestion"
    }

    /**
     * 保存选择题用户做题记录
     */
    fun saveChooseStuAnswerRecordUrl(): String {
        return "$baseUrl/wordtask/student/saveChooseStuAnswerRecord"
    }

    /**
     * 保存用户做题记录
     */
    fun saveStuAnswerRecordUrl(): String {
        return "$baseUrl/wordtask/student/saveStuAnswerRecord"
    }

    /**
     * 设置学生默词的所有配置
     */
    fun setStudentConfigUrl(): String {
        return "$baseUrl/wordtask/student/setStudentConfig"
    }

    /**
     * 设置单词会不会
     */
    fun setWordMasterStateUrl(): String {
        return "$baseUrl/wordtask/student/setWordMasterState"
    }

    /**
     * 课 类型统计数量
     */
    fun stuLessonStatisticCountUrl(): String {
        return "$baseUrl/wordtask/student/stuLessonStatisticCount"
    }

    fun studentStartWordTaskUrl(): String {
        // Built like the others: currentUrl at call time plus a fixed wordtask/student path.
        return "$baseUrl/wordtask/student/studentStartWordTask"
    }
}
