/*
 * Plain holder of a student's id, name, class and code key, with empty or placeholder defaults.
 */
package com.drabelia.paperpen.model

import androidx.annotation.Keep

@Keep
class CorrectStudent {
    var userId: String = ""
    var userName: String = "未知学生"
    var classId: String = ""
    var className: String = ""
    var codeKey: String = "" // 唯一码
}
