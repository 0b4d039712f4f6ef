/*
 * Models per-question answer statistics as a mutable holder: counts and scores as numbers, ids and
 * text as Strings, plus lists of nested bean types. The slist field holds further
 * AnswerStaticModel instances, so one object can nest others of its own type. The wrongList and
 * excellentList fields hold StudentResourceEntity items, each with its own ResourceListBean list,
 * and answerList holds AnswerListBean rows.
 */
package com.brasavia.homework.homeworkreport.model

class AnswerStaticModel(
    var empty: Boolean = false
) {
    /**
     * 优秀的数量
     */
    var excellentCount: Int = 0

    /**
     * 全部满分的数量
     */
    var fullScoreCount: Int = 0

    var isHaveCorrect: Int = 0

    var percentType: Int = 0

    /**
     * 分数
     */
    var queScore: Int = 0

    /**
     * 学生得分
     */
    var stuScore: Float = 0f

    var subState: Int = 0

    /**
     * 错误数量
     */
    var wrongCount: Int = 0

    var questionId: String = ""

    var commonMicroCourse: String = ""

    /**
     * 标题
     */
    var title: String = ""

    var bigId: String = ""

    /**
     * Starts as an empty ArrayList, so reading it before assignment yields no items rather than
     * null.
     */
    var slist: List<AnswerStaticModel> = ArrayList()

    var typeid: String = ""
    var sortIndex: String = ""

    var wrongList: List<StudentResourceEntity> = ArrayList()

    var gradePerScore: String = ""

    var answerList: List<AnswerListBean> = ArrayList()

    var excellentList: List<StudentResourceEntity> = ArrayList()

    /**
     * 年级得分率
     */
    var gradeScoreRate: String = ""

    var smallId: String = ""

    /**
     * 答案
     */
    var answer: String = ""

    var topicName: String = ""

    var count: Int = 0

    /**
     * 班级均分
     */
    var classPerScore: Float = 0f

    var isCorrect: Int = 0

    var isPhoto: Int = 0

    var optionType: Int = 0

    /**
     * 百分比
     */
    var percent: Int = 0

    /**
     * 题目序号
     */
    var sort: Int = 0

    class ResourceListBean {
        var duration = 0
        var resType = 0
        var fileUrl: String = ""
    }

    class AnswerListBean {
        var stuId: String = ""
        var stuName: String = ""
        var result: String = ""
        var stuCount = 0
        /**
         * Kept as text here, unlike the outer model's Float stuScore, so comparisons need parsing.
         */
        var stuScore: String = ""
    }

    class StudentResourceEntity {
        var stuId: String = ""

        var stuDisplayName: String = ""

        var stuScore: String = ""

        var resourceCount = 0

        var avatar: String = ""

        var resourceList: List<ResourceListBean> = ArrayList()

    }
}
