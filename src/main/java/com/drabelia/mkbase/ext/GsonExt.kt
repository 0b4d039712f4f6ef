package com.drabelia.mkbase.ext

import com.drabelia.mkbase.utils.GsonUtil

/**
 * 将对象转换为JSON字符串
 * @param this@toJson 对象
 * @return JSON字符串
 */
fun Any.toJson() = GsonUtil.toJson(this)

@JvmName("toJsonOf")
fun toJson(obj: Any) = obj.toJson()
