/*
 * Handles an error from the pen dot flow by passing it to the shared error handler and then
 * logging it under the fragment's tag.
 */
package com.drabelia.paperpen

import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.utils.LogUtils
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.FlowCollector

/**
 * 点阵数据流出错时的处理：处理异常并记录日志。
 */
internal suspend fun onDotFlowError(collector: FlowCollector<Dot>, cause: Throwable) {
    cause.handleError()
    LogUtils.error("PaperPenCorrectFragment", cause)
}
