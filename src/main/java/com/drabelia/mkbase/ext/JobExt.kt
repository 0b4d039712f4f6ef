package com.drabelia.mkbase.ext

import kotlinx.coroutines.Job

/**
 * 类型扩展函数：判断任务是否存在且处于活动状态
 * @receiver Job? 可空类型
 * @return Boolean 返回
 */
fun Job?.isNotNullActive(): Boolean{
    // False for null, and for a job that has completed or been cancelled.
    return this != null && this.isActive
}
