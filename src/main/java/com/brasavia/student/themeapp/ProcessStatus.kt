/*
 * Holds a numeric state and message for a processing step; the factories create state 0 for
 * failure and state 1 for success.
 */
package com.brasavia.student.themeapp

open class ProcessStatus {
    companion object {
        fun failure(msg: String): ProcessStatus {
            return ProcessStatus().apply {
                state = 0
                message = msg
            }
        }

        fun success(msg: String): ProcessStatus {
            return ProcessStatus().apply {
                state = 1
                message = msg
            }
        }
    }

    var state = 0  //0 未处理
    var message = "未处理数据"

    fun isFinished(): Boolean {
        // No factory sets 2, so only a direct assignment makes this true.
        return this.state == 2
    }

    fun isUnprocessed(): Boolean {
        return this.state == 0
    }

}
