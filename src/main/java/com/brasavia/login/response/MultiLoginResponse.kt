/*
 * Generic reply envelope. Callers must cast the untyped data field themselves, and msg keeps its
 * preset text until it is overwritten.
 */
package com.brasavia.login.response

class MultiLoginResponse {
    var code: Int = 0
    var msg = "未正常进行解析,请联系管理员"
    var responsetime: Long = 0
    var data: Any? = null
}
