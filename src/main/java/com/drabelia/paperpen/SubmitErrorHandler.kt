package com.drabelia.paperpen

import com.drabelia.mkbase.ext.reportClientException

/**
 * Passes any Throwable it receives on to reportClientException.
 */
object SubmitErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        reportClientException(it)
    }
}
