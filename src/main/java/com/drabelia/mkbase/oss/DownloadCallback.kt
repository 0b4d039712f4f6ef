/*
 * Finishes an OSS object download by copying the response stream into the file at filePath, then
 * reports to an optional OssCallback. A failed copy on a successful request is still reported
 * through onFailure. Request failures become one message string, and a service error takes
 * precedence over a client error when both occur.
 */
package com.drabelia.mkbase.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.drabelia.mkbase.ext.toErrorMessage
import com.drabelia.mkbase.utils.FileUtils

import java.io.File

class DownloadCallback(
    private val filePath: String,
    private val callback: OssCallback?
) : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    override fun onSuccess(
        request: GetObjectRequest?,
        result: GetObjectResult
    ) {
        FileUtils.createOrExistsFile(filePath)
        // Only this boolean decides success. False becomes an onFailure with a stream read/write
        // message rather than a thrown exception.
        val copy = FileUtils.writeFileFromIS(File(filePath), result.objectContent)
        if (copy) {
            callback?.onSuccess()
        } else {
            callback?.onFailure("文件流读写异常")
        }
    }

    override fun onFailure(
        request: GetObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常
        var err = "下载失败"
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace()
            // The extension toErrorMessage is used here, while the upload and delete callbacks use
            // localizedMessage.
            err = "下载失败：网络异常 ${clientException.toErrorMessage()}"
        }
        if (serviceException != null) {
            val serverException = serviceException.toString()
            err = "下载失败：服务异常 $serverException"
        }
        callback?.onFailure(err)
    }

}
