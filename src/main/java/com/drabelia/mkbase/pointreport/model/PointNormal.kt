/*
 * Describes one ordinary tracking record. save builds a PointNormal, runs the caller's lambda with
 * the record as receiver so it can fill the public fields, then passes the filled object to
 * PointManager.reportPoint with code 2. insert and mark are aliases that behave the same way.
 */
package com.drabelia.mkbase.pointreport.model

import com.drabelia.mkbase.pointreport.PointManager

/**
 * PointNormal
 * @desc 普通埋点
 * API
 * PointNormal.save(cls)
 * PointNormal.save(cls) {
 *     operation_type = ""
 *     dy_data = mapOf(...)
 * }
 */
class PointNormal private constructor(cls: String) : BasePoint(cls) {
    var operation_id: String = ""
    var operation_type: String = ""
    var tea_id: String = ""
    var stu_id: String = ""
    var class_id: String = ""
    var handle_time: Long = 0
    /** 客户端时间 */
    var client_time: Long = System.currentTimeMillis()
    /** 任意附加数据 */
    @set:JvmName("assignDyData")
    var dy_data: Any? = null

    /**
     * Kept for Java callers. The property's own setter is renamed assignDyData so that its JVM
     * signature does not clash with this method.
     */
    fun setDy_data(data: Any?) {
        dy_data = data
    }

    companion object {
        /**
         * 普通埋点
         */
        @JvmStatic
        @JvmOverloads
        fun save(cls: String, data: PointNormal.() -> Unit = {}) {
            PointNormal(cls).also {
                data(it)
                PointManager.reportPoint(2, it)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun insert(cls: String, data: PointNormal.() -> Unit = {}) = save(cls, data)

        @JvmStatic
        @JvmOverloads
        fun mark(cls: String, data: PointNormal.() -> Unit = {}) = save(cls, data)
    }
}
