/*
 * Routes a possibly null Throwable to ClientExceptionExt, either for its message text or for
 * handling and showing it, or to LogUtils for a log line or a file entry. Every other function
 * here is an alias of one of those calls. Each top-level form marked JvmName would otherwise
 * compile to the same static signature as the extension of the same name.
 */
package com.drabelia.mkbase.ext

import com.drabelia.mkbase.utils.LogUtils

/*
 * 异常处理：提示、取提示文字、记录日志，规则见 ClientExceptionExt
 */

fun Throwable?.errorMessage(): String = ClientExceptionExt.errorMessage(this)

@JvmName("errorMessageOf")
fun errorMessage(throwable: Throwable?): String = ClientExceptionExt.errorMessage(throwable)

fun Throwable?.toErrorMessage(): String = errorMessage()

fun Throwable?.toMessage(): String = errorMessage()

fun Throwable?.getErrorMessage(): String = errorMessage()

fun Throwable?.getClientExceptionMessage(): String = errorMessage()

fun Throwable?.message(): String = errorMessage()

/**
 * 提示错误信息并记录日志
 */
fun Throwable?.handleError() = ClientExceptionExt.handleError(this)

@JvmName("handleErrorOf")
fun handleError(throwable: Throwable?) = ClientExceptionExt.handleError(throwable)

fun Throwable?.handleException() = ClientExceptionExt.handleError(this)

@JvmName("handleExceptionOf")
fun handleException(throwable: Throwable?) = ClientExceptionExt.handleError(throwable)

fun Throwable?.handle() = ClientExceptionExt.handleError(this)

fun Throwable?.showError() = ClientExceptionExt.showError(this)

fun Throwable?.showErrorToast() = ClientExceptionExt.showError(this)

/**
 * 只记录日志，不提示
 */
fun Throwable?.logError() {
    // Inside this extension, errorMessage() resolves to the extension on this, so the logged text
    // is the one ClientExceptionExt produces.
    LogUtils.e("Error", errorMessage(), this)
}

@JvmName("logErrorOf")
fun logError(throwable: Throwable?) = throwable.logError()

/**
 * 写入日志文件
 */
fun Throwable?.report() {
    LogUtils.fileLog("Error", errorMessage(), this)
}

fun reportClientException(throwable: Throwable?) = throwable.report()

