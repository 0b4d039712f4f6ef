/*
 * Listener for one OSS operation: completion, failure message, and progress as a transferred
 * fraction.
 */
package com.drabelia.mkbase.oss

interface OssCallback {
    fun onSuccess()
    fun onFailure(msg: String)
    fun onProgress(progress: Float)
}
