/*
 * Integer settings and counts next to school, class and student ids and a real name; strings start
 * empty and numbers start at zero.
 */
package com.brasavia.word.model

class SettingModel {
    var id: String = ""
    var chineseWordSelection: Int = 0
    var completeWrite: Int = 0
    var insistDays: Int = 0
    var learnedCount: Int = 0
    var listenMeaningSelection: Int = 0
    var schoolId: String = ""
    var classId: String = ""
    var studentRealName: String = ""
    var studentId: String = ""
}
