/*
 * Callback contract reporting upload progress as a float, success, or failure with an error
 * message.
 */
package com.drabelia.mkbase.oss

interface OssCallback {
    fun onProgress(progress: Float)
    fun onSuccess()
    fun onFailure(error: String)
}
