/*
 * Wraps a nullable ScoreBean that holds a student's homework score summary; its text fields other
 * than overSubmit are nullable and start as null, and its numeric fields start at zero.
 */
package com.brasavia.homework.homeworkreport.model

class StuHwScoreResponse {
    var data : ScoreBean?=null

    class ScoreBean {
        var id : String ?=null
        var statsId : String ?=null
        var correctState : Int = 0
        var correctType : Int = 0
        var correctName : String?=null
        var totalScore : Float = 0f
        var fullScore : Float = 0f
        var avgScore : String? = null
        var studentCount : String ?= null//班级人数
        var classRank : Int = 0
        var totalRank : String ?= null
        var hwDuration : Int = 0
        // 为空时返回空串
        var totalLevel : String?= null
            get() {
                // The getter turns a null backing value into an empty string and stores it, so
                // reads never return null, even after null is assigned.
                if (field == null) {
                    field = ""
                }
                return field
            }

        var overSubmit : String = "0.0"
        //准确率
        var avgRightRate : Float = 0f
        //平均用时
        var avgUserTime : Int = 0
        //客观分
        var objScore : String?=null
        //主观分
        var subScore : String?=null

    }
}
