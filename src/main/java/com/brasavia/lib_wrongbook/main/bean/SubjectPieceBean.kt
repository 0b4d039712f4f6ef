/*
 * Holds one student's counts for one subject. Counts default to zero and IDs to empty strings, so
 * a bean left unfilled reads as zero counts rather than nulls.
 */
package com.brasavia.lib_wrongbook.main.bean

class SubjectPieceBean {

    /**
     * 学生作业题统计数
     */
    var exerciseCount: Int = 0

    /**
     * 订正错题总数
     */
    var errorPointCount: Int = 0

    /*
    * 总错题数
    * */
    var totalErrorCount: Int = 0

    /**
     * 科目ID
     */
    var subId: String = ""

    /**
     * 科目名称
     */
    var subName: String = ""

    /**
     * 学生ID
     */
    var stuId: String = ""

    var id: Int = 0
}
