package com.brasavia.word.api

/**
 * Paths the report and settings screens request, named by what they fetch or save.
 */
object WordWebPath {

    /**
     * 获取教材下一个课
     */
    fun getStuBookNextUnitLesson(): String = WordApiUrls.getStuBookNextUnitLessonUrl()

    /**
     * 获取课数据统计
     */
    fun getStuLessonStatistic(): String = WordApiUrls.getStuLessonStatisticUrl()

    /**
     * 获取学生默词的所有配置
     */
    fun getStudentConfi(): String = WordApiUrls.getStudentConfigUrl()

    /**
     * 保存选择题用户做题记录
     */
    fun saveChooseStuAnswerRecord(): String = WordApiUrls.saveChooseStuAnswerRecordUrl()
}
