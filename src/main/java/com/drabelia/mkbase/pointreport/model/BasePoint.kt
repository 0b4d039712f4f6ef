package com.drabelia.mkbase.pointreport.model

import com.drabelia.mkbase.utils.GsonUtil

/**
 * 埋点基类
 * @param cls 埋点编号（如 "0004"），H5 接口给的标识
 */
abstract class BasePoint(var cls: String) {

    override fun toString(): String = GsonUtil.toJson(this)
}
