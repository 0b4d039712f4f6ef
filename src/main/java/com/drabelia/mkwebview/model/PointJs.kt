/*
 * Mutable record of string identifiers and data plus a handleTime, defaulting to empty or zero.
 */
package com.drabelia.mkwebview.model

class PointJs {
    var cls = "" //h5接口给的标识
    var data = ""//任意数据
    var teaId = ""
    var stuId = ""
    var classId = ""
    var operationId = ""
    var operationType = ""
    var handleTime: Long = 0

}
