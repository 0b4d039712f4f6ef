/*
 * Holds the URI query keys and the two type values that HomeWorkActivity and ExaminationActivity
 * read from their launch data.
 */
package com.brasavia.homework.stuhomeworklist

/**
 * des     :作业相关参数
 */
class HomeWorkParams {
    companion object {
        val typeKey = "type"
        val shwIdKey = "shwId"
        val workIdKey = "workId"
        val landscapeKey = "landscape"
        val studentHomework = "studenthomework"
        val autonomyWork = "autonomywork"
    }
}
