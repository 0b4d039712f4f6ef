package com.drabelia.mkbase.http

/**
 * 接口统一返回结构: code 为 1 或 200 时成功，数据在 data（data 为空时取 result）
 */
class Response<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
    var result: T? = null
}
