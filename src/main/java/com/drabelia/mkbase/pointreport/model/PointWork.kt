/*
 * Builds one work-related point record per call and passes it straight to PointManager.reportPoint
 * with code 1. Since the constructor is private, callers go through the three companion factories.
 * Each factory creates a PointWork, whose init fills work_id, login_id and class_id from the
 * session, then sets fields and reports it. save lets the caller set any field through a receiver
 * lambda. saveStu and saveTea set type, category and one content block.
 */
package com.drabelia.mkbase.pointreport.model

import com.drabelia.mkbase.pointreport.PointManager
import app.user.session.AppSession

/**
 * PointWork
 * @desc 作品
 * API
 * PointWork.save(cls, workId)
 * PointWork.save(cls, workId) {
 *     type = ""
 *     teacher_content = PointWork.TeacherContent().apply {
 *         ...
 *     }
 * }
 * PointWork.saveStu(cls, workId, type)
 * PointWork.saveStu(cls, workId, type, category, content)
 * PointWork.saveTea(cls, workId, type, category, content)
 */
class PointWork private constructor(clsdId: String, workId: String) : BasePoint(clsdId) {
    var work_id
            :String = ""
    var type
            :String = ""
    var category
            :String = ""
    var teacher_content: TeacherContent? = null
    var student_content: StudentContent? = null
    /**
     * Captured when the object is built, which in each factory is just before it is reported.
     */
    var client_time: Long = System.currentTimeMillis()  //客户端时间
    /** 登录者ID，老师/学生*/
    var login_id
            :String = ""
    var class_id
            = ""
    var handle_time: Long = 0


    init {
        this.work_id = workId
        val userId = AppSession.getInstance().userId
        // 未登录时按角色填充默认ID
        login_id = if (userId.isEmpty() ) {
            if (AppSession.getInstance().userType == 1) "tea"
            else "stu"
        } else userId
        // class_id is read from the session, separately from the cls argument handed to BasePoint,
        // so the two can differ.
        class_id = AppSession.getInstance().classId
    }

    class TeacherContent {
        var rand_result: List<Student>? = null
        var quick_result: List<Student>? = null
        var send_class: String? = null
        var join_rand_num: Int? = null
        var join_quick_num: Int? = null
    }



    class Student(var id: String, var name: String)

    /**
     * Every field is nullable with a default, so callers set only the parts that apply.
     */
    data class StudentContent(
        var like_students: List<String>? = null,
        var stu_answers: List<StudentAnswer>? = null,
        var like_count: Int? = null,
        var correct_userid: String? = null,
        var answer_time: Long? = null,
        var level: String? = null,
        var discuss: List<Discuss>? = null,
        var photo_count: Int? = null,
        var h5restype: String? = null,
        var right_count: Long? = null,
        var wrong_count: Long? = null
    )

    data class StudentAnswer(
        /** 选项 */
        var content: String?,
        /** 正确率 */
        var score_rate: Float,
        /** 问题ID */
        var quesid: String,
        /** 是否举手了 */
        var handup: Boolean,
        /** 问题类型 */
        var questype: String,
        var quesgroup: Int
    )

    data class Discuss(
        var content: String
    )

    companion object {
        /**
         * 作品
         */
        @JvmStatic
        @JvmOverloads
        fun save(cls: String, work_id: String, data: PointWork.() -> Unit = {}) {
            PointWork(cls, work_id).also {
                // The lambda runs before reportPoint, so its changes are included in the report;
                // the default empty lambda reports only the constructor values.
                data(it)
                PointManager.reportPoint(1, it)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun saveStu(cls: String, work_id: String, type: String, category: String = "normal_interact", content: StudentContent? = null) {
            PointWork(cls, work_id).also {
                it.student_content = content
                it.type = type
                it.category = category
                PointManager.reportPoint(1, it)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun saveTea(cls: String, work_id: String, type: String, category: String = "normal_interact", content: TeacherContent? = null) {
            PointWork(cls, work_id).also {
                it.teacher_content = content
                it.type = type
                it.category = category
                PointManager.reportPoint(1, it)
            }
        }
    }

}
