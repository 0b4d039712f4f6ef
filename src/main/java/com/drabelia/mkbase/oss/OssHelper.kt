/*
 * Wraps an OSS client for uploading, downloading and deleting objects, in callback, blocking and
 * coroutine forms. The companion holds state shared by all transfers: the key pair, the endpoint,
 * and one OSSClient in mOss. init or one of its two variants must run before any transfer, because
 * reading the lateinit mOss earlier throws. Each transfer creates a fresh OssHelper instance that
 * owns its own progress-throttling fields and the OSSAsyncTask handle, which callers can use to
 * cancel. The suspend wrappers use that handle to cancel the SDK task when the coroutine is
 * cancelled, and the SDK results reach OssCallback through UploadCallback, DownloadCallback and
 * DeleteCallback.
 */
package com.drabelia.mkbase.oss

import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OssHelper private constructor(){
    companion object {
        /**
         * OssSigner reads these key fields at every signing call, so changing them later changes
         * how key-based requests are signed.
         */
        var accessKeyId = ""
        var accessKeySecret = ""
        var endPoint = ""
        /**
         * Set only on the key path, where signing is delegated to OssSigner.
         */
        lateinit var credentialProvider: OSSCustomSignerCredentialProvider
        /**
         * Set only when init receives a non-empty security token.
         */
        lateinit var credentialTokenProvider: OSSStsTokenCredentialProvider
        /**
         * The single client used by every helper instance; each init call replaces it.
         */
        lateinit var mOss: OSSClient
        /**
         * Suspends until the download finishes. It resumes normally on success and throws a
         * Throwable with the download-failure prefix on failure. Progress is forwarded by
         * launching block in scope, so it is dropped when scope or block is null, and those
         * launches are not awaited before this function returns.
         */
        suspend fun toDownload(objectKey: String, filePath: String, bucketName: String = "datedu", scope: CoroutineScope? = null, block: (suspend (Float) -> Unit)? = null) {
            suspendCancellableCoroutine<Unit> { cont ->
                val helper = downloadAsync(objectKey, filePath, bucketName
                    , object : OssCallback {
                        override fun onSuccess() {
                            cont.resume(Unit)
                        }

                        override fun onFailure(msg: String) {
                            cont.resumeWithException(Throwable("下载失败:$msg"))
                        }

                        override fun onProgress(progress: Float) {
                            scope?.launch {
                                block?.invoke(progress)
                            }
                        }
                    })
                // downloadAsync has already returned here, so task is set. Cancelling the
                // coroutine cancels the SDK task, and a later resume on the cancelled continuation
                // is ignored.
                cont.invokeOnCancellation {
                    helper.task?.cancel()
                }
            }
        }

        /**
         * Same as toUpload, with identical defaults.
         */
        suspend fun uploadSuspend(objectKey: String, filePath: String, bucketName: String = "datedu", scope: CoroutineScope? = null, progress: (suspend (Float) -> Unit)? = null) =
            toUpload(objectKey, filePath, bucketName, scope, progress)

        suspend fun downloadSuspend(objectKey: String, filePath: String, bucketName: String = "datedu", scope: CoroutineScope? = null, progress: (suspend (Float) -> Unit)? = null) =
            toDownload(objectKey, filePath, bucketName, scope, progress)

        suspend fun toUpload(objectKey: String, filePath: String, bucketName: String = "datedu", scope: CoroutineScope? = null, block: (suspend (Float) -> Unit)? = null) {
            suspendCancellableCoroutine<Unit> { cont ->
                val helper = uploadAsync(objectKey, filePath, bucketName, object : OssCallback {
                    override fun onSuccess() {
                        cont.resume(Unit)
                    }

                    override fun onFailure(msg: String) {
                        cont.resumeWithException(Throwable("上传失败:$msg"))
                    }

                    override fun onProgress(progress: Float) {
                        scope?.launch {
                            block?.invoke(progress)
                        }
                    }
                })
                cont.invokeOnCancellation {
                    helper.task?.cancel()
                }
            }
        }

        /**
         * An empty securityToken selects key-based local signing; any other value selects token
         * credentials. Either path rebuilds the shared client.
         */
        fun init(param: OssCredentials) {
            //如果有SecurityToken，则使用Token鉴权
            if (param.securityToken.isEmpty()) {
                initWithKey(param.keyId, param.keySecret, param.endPoint)
            } else {
                initWithToken(param.keyId, param.keySecret, param.endPoint, param.securityToken)
            }
        }

        /**
         * Stores the key pair and endpoint and builds token credentials from them. It then
         * requires all three values to be non-empty, or error() throws IllegalStateException. By
         * that point the companion fields are already overwritten, but mOss is left unchanged. The
         * client gets 30 s connection and socket timeouts, at most 5 concurrent requests, and 2
         * retries.
         */
        fun initWithToken(keyId: String, keySecret: String, endPoint: String, securityToken: String) {
            accessKeyId = keyId
            accessKeySecret = keySecret
            this.endPoint = endPoint
            credentialTokenProvider = OSSStsTokenCredentialProvider(accessKeyId, keySecret, securityToken)
            if ((accessKeyId.isNotEmpty() && accessKeySecret.isNotEmpty() && this.endPoint.isNotEmpty())
                    .not()
            ) {
                error("请先调用init完成初始化")
            }
            val conf = ClientConfiguration()
            conf.connectionTimeout = 30 * 1000 // 连接超时
            conf.socketTimeout = 30 * 1000 // socket超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            mOss = OSSClient(AppContextHolder.getApp(), this.endPoint, credentialTokenProvider, conf)
            LogUtils.logWithTag("oss","oss初始化成功")
        }

        fun initWithKey(keyId: String, keySecret: String, endPoint: String) {
            accessKeyId = keyId
            accessKeySecret = keySecret
            this.endPoint = endPoint
            // OssSigner holds no key itself; it reads accessKeyId and accessKeySecret when each
            // request is signed.
            credentialProvider = OssSigner()
            if ((accessKeyId.isNotEmpty() && accessKeySecret.isNotEmpty() && this.endPoint.isNotEmpty())
                    .not()
            ) {
                error("请先调用init完成初始化")
            }
            val conf = ClientConfiguration()
            conf.connectionTimeout = 30 * 1000 // 连接超时
            conf.socketTimeout = 30 * 1000 // socket超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            mOss = OSSClient(AppContextHolder.getApp(), this.endPoint, credentialProvider, conf)
            LogUtils.logWithTag("oss","oss初始化成功")
        }

        /**
         * 异步上传数据
         */
        @JvmStatic
        fun uploadAsync(
            objectKey: String,
            filePath: String,
            bucketName: String = "datedu",
            callback: OssCallback?
        ): OssHelper {
            // Returns immediately with the new helper, whose task can cancel the upload. Inside
            // apply the new instance is the innermost receiver, so this call reaches the private
            // four-argument member and does not recurse into this function.
            return OssHelper().apply {
                uploadAsync(bucketName, objectKey, filePath, callback)
            }
        }

        @JvmStatic
        fun uploadAsyncToDefault(
            objectKey: String,
            filePath: String,
            callback: OssCallback?
        ): OssHelper {
            // Relies on the default bucket name of uploadAsync.
            return uploadAsync(objectKey, filePath, callback = callback)
        }

        /**
         * 同步上传数据
         */
        fun uploadSync(
            objectKey: String,
            filePath: String,
            bucketName: String = "datedu"
        ) {
            // Blocks the calling thread. SDK exceptions and a non-200 status reach the caller as
            // exceptions, not callbacks.
            OssHelper().apply {
                putObjectSync(bucketName, objectKey, filePath)
            }
        }

        fun uploadSyncToDefault(
            objectKey: String,
            filePath: String
        ) {
            uploadSync(objectKey, filePath)
        }

        fun deleteAsync(
            objectKey: String,
            bucketName: String = "datedu",
            callback: OssCallback?
        ): OssHelper {
            // Resolves to the private member for the same receiver reason as uploadAsync. Deletion
            // reports no progress.
            return OssHelper().apply {
                deleteAsync(bucketName, objectKey, callback)
            }
        }

        @JvmStatic
        fun deleteAsyncToDefault(
            objectKey: String,
            callback: OssCallback?
        ): OssHelper {
            return deleteAsync(objectKey, callback = callback)
        }

        /**
         * Sets Content-Disposition to attachment with the URL-encoded file name. For example, the
         * name "my file.txt" becomes filename=my+file.txt, because URLEncoder encodes spaces as +.
         * If encoding throws, the metadata is returned without that header.
         */
        private fun buildMetadata(filePath: String): ObjectMetadata {
            val meta = ObjectMetadata()
            val name = FileUtils.getFileName(filePath)
            try {
                //指定下载时的文件名
                meta.contentDisposition = "attachment;filename=" + URLEncoder.encode(
                    name,
                    "UTF-8"
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return meta
        }

        fun downloadAsync(
            objectKey: String,
            filePath: String,
            bucketName: String = "datedu",
            callback: OssCallback?
        ): OssHelper {
            // Starts the download into filePath and returns the helper so its task can be
            // cancelled.
            return OssHelper().apply {
                getObjectAsync(bucketName, objectKey, filePath, callback)
            }
        }

        /**
         * 同步下载
         */
        fun downloadSync(
            objectKey: String,
            filePath: String,
            bucketName: String = "datedu"
        ) {
            // Blocks until the object is fetched and written. Failures surface as exceptions.
            OssHelper().apply {
                getObjectSync(bucketName, objectKey, filePath)
            }
        }
    }

    private fun uploadAsync(
        bucketName: String,
        objectKey: String,
        filePath: String,
        callback: OssCallback?
    ) {
        // The metadata only names the file for later downloads; the object content comes from
        // filePath.
        val meta = buildMetadata(filePath)
        // Only keys containing imessage/ in one of the two listed buckets get a public-read ACL
        // header. No ACL header is set for any other upload.
        if (objectKey.contains("imessage/")) {
            if (bucketName.contains("x-example-datas") || bucketName.contains("x-fundot-datas")) {
                meta.setHeader("x-oss-object-acl", "public-read")
            }
        }
        // 构造上传请求
        val put = PutObjectRequest(bucketName, objectKey, filePath, meta)
        // 异步上传时可以设置进度回调
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { _, currentSize: Long, totalSize: Long ->
                var newProgress = (currentSize * 1.0 / totalSize).toFloat()
                // Progress is reported only when it rises, so repeated or smaller SDK values are
                // dropped.
                if (newProgress <= progress) {
                    return@OSSProgressCallback
                }
                // Values below 1 are limited to one report per 50 ms, while 1 itself bypasses the
                // limit. For example, 0.30 at t=0 is sent, 0.35 at t=30 ms is dropped, and 1.0 at
                // t=40 ms is still sent.
                if (newProgress < 1) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastUpdateTime < 50) {
                        return@OSSProgressCallback
                    }
                    // Updated only for throttled values. It starts at 0, so the first value below
                    // 1 always passes.
                    lastUpdateTime = currentTimeMillis
                }
                progress = newProgress
                Log.d("OSS Upload", "currentSize: $currentSize totalSize: $totalSize")
                callback?.onProgress(progress)
            }
        // Kept so callers and the suspend wrappers can cancel this upload.
        task = mOss.asyncPutObject(put, UploadCallback(callback))

    }

    private fun deleteAsync(
        bucketName: String,
        objectKey: String,
        callback: OssCallback?
    ) {
        // 创建删除请求
        val delete = DeleteObjectRequest(bucketName, objectKey)
        // The handle is stored for cancellation here as well.
        task = mOss.asyncDeleteObject(delete, DeleteCallback(callback))

    }


    private fun getObjectAsync(
        bucketName: String,
        objectKey: String,
        filePath: String,
        callback: OssCallback?
    ) {
        // 创建下载请求
        val get = GetObjectRequest(bucketName, objectKey)
        // Uses the same rising-only, 50 ms throttled progress as the upload path, with state kept
        // in this instance's fields.
        get.setProgressListener(
            OSSProgressCallback<GetObjectRequest> { _, currentSize: Long, totalSize: Long ->
                var newProgress = (currentSize*1.0/totalSize).toFloat()
                if (newProgress <= progress) {
                    return@OSSProgressCallback
                }
                if (newProgress < 1) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastUpdateTime < 50) {
                        return@OSSProgressCallback
                    }
                    lastUpdateTime = currentTimeMillis
                }
                progress = newProgress
                Log.d("GetObject", "currentSize: $currentSize totalSize: $totalSize")
                callback?.onProgress(progress)
            })
        // DownloadCallback copies the stream into filePath only after the request succeeds.
        task = mOss.asyncGetObject(get, DownloadCallback(filePath, callback))
    }


    private fun getObjectSync(
        bucketName: String,
        objectKey: String,
        filePath: String
    ) {
        // 创建下载请求
        val get = GetObjectRequest(bucketName, objectKey)
        // 同步下载
        val result = mOss.getObject(get)
        // Any status other than 200 throws IllegalStateException before anything is written to
        // disk.
        if (result.statusCode != 200) {
            error("错误的statusCode ${result.statusCode}")
        }
        Log.d("GetObject", "DownloadSuccess")
        try {
            // Short-circuit evaluation skips the copy when preparing the file fails. Either
            // failure becomes an IOException.
            if (FileUtils.createOrExistsFile(filePath).not() || FileUtils.writeFileFromIS(
                    File(filePath),
                    result.objectContent
                ).not()
            ) {
                throw IOException("文件流读写异常")
            }
        } finally {
            // Closes the response stream whether writing succeeds or throws.
            result.objectContent?.close()
        }
    }

    private fun putObjectSync(
        bucketName: String,
        objectKey: String,
        filePath: String
    ) {
        val meta = buildMetadata(filePath)
        val put = PutObjectRequest(bucketName, objectKey, filePath, meta)
        // 同步上传
        val result = mOss.putObject(put)
        Log.d("PutObject", "UploadSuccess")
        Log.d("ETag", result.eTag)
        Log.d("RequestId", result.requestId)
        // A completed call whose status is not 200 is turned into an IllegalStateException.
        if (result.statusCode != 200) {
            error("错误的statusCode ${result.statusCode}")
        }
    }

    /**
     * Per-instance throttling state, never shared between transfers because each transfer gets its
     * own OssHelper.
     */
    private var lastUpdateTime = 0L
    private var progress = 0f
    /**
     * Handle of the last async request this instance started. Only this class sets it; callers
     * read it to cancel.
     */
    var task: OSSAsyncTask<*>? = null
        private set

    /**
     * oss配置参数
     */
    class OssCredentials(
        val keyId: String,//oss访问控制id
        val keySecret: String,//oss访问控制密码
        val endPoint: String,//oss访问url
        val securityToken: String//oss访问token
    )
}
