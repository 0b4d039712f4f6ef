/*
 * Adapts the SDK's upload completion callback to the optional OssCallback. Success is passed on
 * without the result. Failure becomes one message string, which is also logged as an error, and a
 * service error replaces a client error when both are present.
 */
package com.drabelia.mkbase.oss

import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

//上传回调
class UploadCallback(private val callback: OssCallback?) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(
        request: PutObjectRequest?,
        result: PutObjectResult?
    ) {
        callback?.onSuccess()
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常
        var err = "上传失败"
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace()
            // localizedMessage can be null, and the template then inserts the text "null".
            err = "上传失败：网络异常 ${clientException.localizedMessage}"
        }
        if (serviceException != null) {
            val serverException = serviceException.toString()
            err = "上传失败：服务异常 $serverException"
        }
        Log.e("OSS Upload", err)
        callback?.onFailure(err)
    }
}
