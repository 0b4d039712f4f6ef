/*
 * Mutable holder with no logic: id defaults to an empty string, the other text fields to null and
 * every number to 0.
 */
package com.brasavia.homework.api

/**
 * getStuHwInfo / getStuSingleWorkInfo 返回的一份学生作业，字段名与服务器一致，
 * 由 HwInfoApi 转成 HomeWorkListBean。
 */
class StuHwInfoModel {
    var id: String = ""
    var workid: String? = null
    var work_title: String? = null
    var teaid: String? = null
    var classid: String? = null
    var bankid: String? = null
    var bank_name: String? = null
    var hw_type: Int = 0
    var hw_type_code: String? = null
    var first_type: Int = 0
    var obj_or_sub: Int = 0
    var total_score: Double = 0.0
    var total_rank: Int = 0
    var hw_send_time: String? = null
    var anwser_time: String? = null
    /**
     * Answer and end times are each kept twice, as text and as a Long stamp; nothing here keeps
     * the two in step.
     */
    var anwserTimeStamp: Long = 0
    var end_time: String? = null
    var endTimeStamp: Long = 0
    var is_auto_submit: Int = 0
    var isRepulse: Int = 0
    var correct_type: Int = 0
    var correct_state: Int = 0
    var issubmit: Int = 0
    var isPublishAnswer: Int = 0
    var isRevise: Int = 0
    var revise_state: Int = 0
}
