/*
 * Adapts the OSS SDK's delete completion callback to the optional OssCallback. Success is passed
 * on without the result. Failure is folded into one message string, taken from the client error or
 * the service error.
 */
package com.drabelia.mkbase.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.DeleteObjectResult

class DeleteCallback(private val callback: OssCallback?) :
    OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> {
    override fun onSuccess(
        request: DeleteObjectRequest?,
        result: DeleteObjectResult?
    ) {
        callback?.onSuccess()
    }

    override fun onFailure(
        request: DeleteObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常
        var err = "删除失败"
        // The service branch below runs second, so when both exceptions are present the service
        // error message replaces this one.
        if (clientExcepion != null) {
            // 本地异常如网络异常等
            clientExcepion.printStackTrace()
            // localizedMessage can be null, and the string template then prints the text "null".
            err = "删除失败：网络异常 ${clientExcepion.localizedMessage}"
        }
        if (serviceException != null) {
            val serverException = serviceException.toString()
            err = "删除失败：服务异常 $serverException"
        }
        callback?.onFailure(err)
    }
}
