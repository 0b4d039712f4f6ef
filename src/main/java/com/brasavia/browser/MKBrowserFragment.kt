/*
 * Hosts an in-app web page and answers its native requests: QR scanning, image saving, photo
 * capture and picking, audio recording, video capture, and optional uploads of the results to OSS.
 * initViews registers named bridge handlers on the web view. Each handler starts a native flow and
 * later answers the page through the CallBackFunction it was given, usually with a JSON string.
 * Two recording dialogs are created lazily and kept in fields together with the latest callback
 * and request model, so a reused dialog reports to whichever page request opened it last. Two
 * plain JavaScript interfaces are also attached, and onDestroy clears the photo temp directory and
 * closes any open dialog.
 */
package com.brasavia.browser

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import com.brasavia.browser.model.MKBrowserHelper
import com.brasavia.browser.model.TakeOssRecordModel
import com.brasavia.browser.model.TakeOssVideoModel
import com.brasavia.common.audio.record.AudioRecordDialog
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.sacn.ScanActivity
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.camera.CameraController
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.camera.VideoRequest
import com.drabelia.mkbase.ext.getClientExceptionMessage
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.launchWithError
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.permission.requestPermissions
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.BitmapUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkwebview.FixedBridgeWebView
import com.drabelia.mkwebview.MKWebViewFragment
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.MKWebJsModel
import com.weikaiyun.fragmentation.SupportActivity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * A web view fragment whose layout subclasses can override; newInstance always builds this class
 * with the default layout.
 */
open class MKBrowserFragment(
    layoutResId: Int = R.layout.fragment_mkwebview
) : MKWebViewFragment(layoutResId) {

    /**
     * Created on the first datedurecord request and reused afterwards; its listener reads
     * recordCallback when a result arrives, not the callback captured when the dialog was built.
     */
    private var recordDialog: AudioRecordDialog? = null
    /**
     * Replaced on every datedurecord call, so only the most recent page request receives the
     * recording result.
     */
    private var recordCallback: CallBackFunction? = null
    private var ossRecordDialog: AudioRecordDialog? = null
    private var ossRecordCallback: CallBackFunction? = null
    /**
     * Bucket and object key of the latest takeossrecord request, read by the dialog listener when
     * recording ends; while it is null, the result is dropped.
     */
    private var ossRecordModel: TakeOssRecordModel? = null
    /**
     * Told the outcome of an OSS recording upload, after the page callback has been answered.
     */
    private var uploadListener: UploadCallback? = null

    /**
     * Scope for the recording upload, taken from the application rather than from the fragment's
     * view lifecycle, unlike the image uploads in imagesHandler.
     */
    private val scope: CoroutineScope = AppContextHolder.getApp().getContextScope()

    override fun initViews() {
        super.initViews()

        bridgeWebView.apply {
            // 注册扫码回调
            registerHandler("scanQRCode") { data, function ->
                if (ThrottleUtils.isAllowed("camera")) {
                    // Runs only when the "camera" throttle check passes, and both scan handlers
                    // share that key, so a second call to either within the throttle window is
                    // skipped and the page gets no callback.
                    this@MKBrowserFragment.requestPermissions({
                        ActivityLauncher.from(_mActivity).startForResult(
                            ScanActivity::class.java
                        ) { _, intent ->
                            var resultString: String? = null
                            if (intent != null) {
                                val scanResult = intent.getStringExtra("SCAN_RESULT")
                                if (scanResult != null) {
                                    // A scanned value gains a sourcechannel query parameter,
                                    // joined with "&" when it already holds "?": "a?b=1" becomes
                                    // "a?b=1&sourcechannel=studentmachine", and "a" becomes
                                    // "a?sourcechannel=studentmachine". A cancelled scan or a
                                    // missing extra leaves resultString null, and null is still
                                    // sent back.
                                    resultString = if (scanResult.contains("?")) {
                                        "$scanResult&sourcechannel=studentmachine"
                                    } else {
                                        "$scanResult?sourcechannel=studentmachine"
                                    }
                                }
                            }
                            LogUtils.debug("onActivityResult resultString = $resultString")
                            function.onCallBack(resultString)
                        }
                    }, permissions = *arrayOf(Manifest.permission.CAMERA))
                }
            }

            // 注册扫一扫回调
            registerHandler("scan") { data, function ->
                if (ThrottleUtils.isAllowed("camera")) {
                    this@MKBrowserFragment.requestPermissions({
                        ActivityLauncher.from(_mActivity).startForResult(
                            ScanActivity::class.java
                        ) { _, intent ->
                            val resultString = intent?.getStringExtra("SCAN_RESULT")
                            // Unlike scanQRCode, the raw scan text is returned unchanged, or null
                            // when no result came back.
                            LogUtils.debug("scan onActivityResult resultString = $resultString")
                            function.onCallBack(resultString)
                        }
                    }, permissions = *arrayOf(Manifest.permission.CAMERA))
                }
            }

            // 注册下载图片回调
            registerHandler("downLoadFile") { data, function ->
                val downloadFileModel = GsonUtil.toMap<String, Any>(data)
                // Only the "url" entry is read; an empty map shows a toast, and the page callback
                // is not called on either path.
                if (downloadFileModel.isNotEmpty()) {
                    val picUrl = downloadFileModel["url"] as String?
                    savePic(picUrl)
                } else {
                    ToastUtils.showShort("保存图片数据异常")
                }
            }

            // 注册拍照回调
            registerHandler("camera") { data, function ->
                val webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java) ?: MKWebJsModel()
                // camera and dateducamera run the same capture path, and the ")" suffix ends up in
                // every OSS object key that imagesHandler builds for these photos. When data does
                // not parse, the defaults of MKWebJsModel() set the count and the upload choice.
                CameraController.instance.takePhotos(
                    _mActivity,
                    ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel.maxCount),
                    imagesHandler(webJsModel, function, ")")
                )
            }

            // 注册mkcamera回调
            registerHandler("dateducamera") { data, function ->
                val webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java) ?: MKWebJsModel()
                CameraController.instance.takePhotos(
                    _mActivity,
                    ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel.maxCount),
                    imagesHandler(webJsModel, function, ")")
                )
            }

            // 注册mkphotoLibrary回调
            registerHandler("dateduphotoLibrary") { data, function ->
                val webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java) ?: MKWebJsModel()
                // Picked images use an empty key suffix, so their OSS keys end directly in the
                // timestamp and ".jpg".
                CameraController.instance.pickImages(
                    _mActivity,
                    ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel.maxCount),
                    imagesHandler(webJsModel, function, "")
                )
            }

            // 注册录音回调
            registerHandler("datedurecord") { data, function ->
                recordCallback = function
                // If data fails to parse, a default model supplies maxDuration.
                val webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java) ?: MKWebJsModel()
                if (recordDialog == null) {
                    recordDialog = AudioRecordDialog(_mActivity,
                        object : AudioRecordDialog.RecordResultListener {
                            override fun onRecordResult(duration: Int, filePath: String) {
                                // The reply holds the duration as text under "duration" and the
                                // whole recorded file as Base64 under "data".
                                if (recordCallback != null) {
                                    val map = HashMap<String, String>()
                                    map["duration"] = duration.toString()
                                    map["data"] = FileUtils.encodeBase64File(filePath)
                                    recordCallback?.onCallBack(GsonUtil.toJson(map))
                                }
                            }
                        }
                    )
                }
                // The max duration is applied on every request, so a reused dialog takes the limit
                // of the current call.
                recordDialog?.setMaxDuration(webJsModel.maxDuration)
                recordDialog?.showPopupWindow()
            }

            // 注册結束录音回调
            registerHandler("dateduendRecord") { data, function ->
                if (recordDialog != null) {
                    // Stopping is requested before the window is dismissed; when no dialog exists
                    // or it is hidden, this request does nothing.
                    if (recordDialog!!.isShowing()) {
                        recordDialog!!.requestStop()
                        recordDialog!!.dismiss()
                    }
                }
            }

            registerHandler("takeossvideo") { data, function ->
                val webJsModel = GsonUtil.fromJson(data, TakeOssVideoModel::class.java)
                // An unparsable request shows a toast and returns without answering the page.
                if (webJsModel == null) {
                    ToastUtils.showShort("数据异常")
                    return@registerHandler
                }
                LogUtils.d(TAG, "takeossvideo = $data")
                selectVideo(webJsModel, function)
            }

            registerHandler("takeossrecord") { data, function ->
                ossRecordCallback = function
                val webJsModel = GsonUtil.fromJson(data, TakeOssRecordModel::class.java)
                if (webJsModel == null) {
                    ToastUtils.showShort("数据异常")
                    return@registerHandler
                }
                // Stored so the long-lived dialog listener uses this request's bucket and key, not
                // those of the request that created the dialog.
                ossRecordModel = webJsModel
                if (ossRecordDialog == null) {
                    ossRecordDialog = AudioRecordDialog(_mActivity,
                        object : AudioRecordDialog.RecordResultListener {
                            override fun onRecordResult(duration: Int, filePath: String) {
                                val webJsModel = ossRecordModel ?: return
                                // The reply carries the bucket, the file size in bytes, the MD5,
                                // the object key and the duration, all as strings; "success" is
                                // added as "1" or "0" once the upload ends.
                                val map = HashMap<String, String>()
                                map["bucketname"] = webJsModel.bucketname
                                map["filesize"] = File(filePath).length().toString()
                                map["md5"] = FileUtils.getFileMD5ToString(filePath)
                                map["objectkey"] = webJsModel.objectkey
                                map["audioduration"] = duration.toString()
                                if (ossRecordCallback != null) {
                                    // The upload runs in the application-derived scope. On success
                                    // and on failure the same map is returned to the page, and
                                    // then uploadListener is told.
                                    this@MKBrowserFragment.scope.launchWithError({
                                        OssHelper.uploadSuspend(webJsModel.objectkey, filePath, webJsModel.bucketname, scope = this)
                                        map["success"] = "1"
                                        ossRecordCallback?.onCallBack(GsonUtil.toJson(map))
                                        uploadListener?.onSuccess("上传成功")
                                    }, {
                                        map["success"] = "0"
                                        ossRecordCallback?.onCallBack(GsonUtil.toJson(map))
                                        uploadListener?.onFailure("上传失败")
                                    })
                                }
                            }
                        }
                    )
                }
                ossRecordDialog?.setMaxDuration(webJsModel.maxDuration)
                ossRecordDialog?.showPopupWindow()
            }

            // The "Android" interface is always added; "external" is added only when the config
            // asks for it.
            addJavascriptInterface(AndroidInterface(_mActivity, this), "Android")
            if (config.add17external) {
                addJavascriptInterface(
                    YiQiAndroidInterface(_mActivity, this@MKBrowserFragment, this, config),
                    "external"
                )
            }
        }
    }

    /**
     * Exposes openCamera to page scripts under the name "Android"; results are pushed back by
     * calling a page function instead of through a bridge callback.
     */
    private class AndroidInterface(
        val mContext: SupportActivity,
        val mBridgeWebView: FixedBridgeWebView
    ) {
        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun openCamera(imageNum: String) {
            // The WebView calls interface methods on a background thread, so the camera call and
            // the script evaluation are posted to the main looper.
            handler.post {
                LogUtils.d(TAG, "AndroidInterface = openCamera() imageNum = $imageNum")
                // imageNum is only logged; the photo count comes from a default MKWebJsModel.
                val webJsModel = MKWebJsModel()
                CameraController.instance.takePhotos(
                    mContext,
                    ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel.maxCount)
                ) { list ->
                    if (list.isNotEmpty()) {
                        // Only the first photo is sent; for a path p the page receives
                        // executePduAndroid({"sortid":"openCamera","data":{"path":"p","base64":"data:image/png;base64,..."}}).
                        // An empty list sends nothing.
                        val imageBase64 = encodeFileToBase64(list.first())
                        val imgData = "{\"path\":\"${list.first()}\",\"base64\":\"data:image/png;base64,$imageBase64\"}"
                        val data = "{\"sortid\":\"openCamera\",\"data\":$imgData}"
                        val jsStr = "javascript:executePduAndroid($data)"
                        mBridgeWebView.evaluateJavascript(jsStr) { value ->
                            LogUtils.d("MKWebViewFragment.TAG", "value:$value")
                        }
                    }
                }
            }
        }
    }

    /**
     * Exposes page-control calls under the name "external": closing the activity, changing the
     * title, top bar and orientation, and opening another browser activity.
     */
    private class YiQiAndroidInterface(
        val mContext: SupportActivity,
        val fragment: MKBrowserFragment,
        mBridgeWebView: FixedBridgeWebView,
        val mConfig: MKWebConfig
    ) {

        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun disMissView() {
            // Each method here moves to the main thread through runOnMain before it touches the
            // activity or the fragment.
            AppContextHolder.runOnMain {
                mContext.finish()
            }
        }

        @JavascriptInterface
        fun updateTitle(title: String, uuid: String?, target: String?) {
            AppContextHolder.runOnMain {
                // Only title is used; uuid and target are accepted but ignored.
                fragment.setTitleText(title)
            }
        }

        @JavascriptInterface
        fun forwardPage(jsonStr: String?) {
            AppContextHolder.runOnMain {
                try {
                    // Null or malformed JSON throws inside the try and is only logged, so no page
                    // is opened.
                    val jsonObject = JSONObject(jsonStr)
                    val url = jsonObject.optString("url")
                    // A missing full_screen reads as false, which keeps the navigation bar shown
                    // in the new page.
                    val fullScreen = jsonObject.optBoolean("full_screen")
                    // The config flag picks the activity class, and the current display settings
                    // are copied to the new page in both cases.
                    if (mConfig.isYiqikaoyue) {
                        MKBrowserYIQIActivity.start(mContext, url) {
                            it.showNav = !fullScreen
                            it.showWebViewTool = mConfig.showWebViewTool
                            it.showWebViewToolIds = mConfig.showWebViewToolIds
                            it.hiddenWebViewToolTitle = mConfig.hiddenWebViewToolTitle
                            it.showWebTitle = mConfig.showWebTitle
                            it.supportDownload = mConfig.supportDownload
                            it.add17external = mConfig.add17external
                        }
                    } else {
                        MKBrowserActivity.start(mContext, url) {
                            it.showNav = !fullScreen
                            it.showWebViewTool = mConfig.showWebViewTool
                            it.showWebViewToolIds = mConfig.showWebViewToolIds
                            it.hiddenWebViewToolTitle = mConfig.hiddenWebViewToolTitle
                            it.showWebTitle = mConfig.showWebTitle
                            it.supportDownload = mConfig.supportDownload
                            it.add17external = mConfig.add17external
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JavascriptInterface
        fun setScreenOrientation(orientation: String) {
            AppContextHolder.runOnMain {
                // Only the exact string "landscape" locks the orientation; any other value
                // releases it to the system default.
                if ("landscape" == orientation) {
                    mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
        }

        @JavascriptInterface
        fun setTopBarInfo(jsonStr: String?) {
            AppContextHolder.runOnMain {
                try {
                    val jsonObject = JSONObject(jsonStr)
                    // A missing "show" reads as 0 and hides the title bar; any non-zero value
                    // shows it.
                    val show = jsonObject.optInt("show")
                    fragment.setTitleBarVisible(show != 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds the callback that CameraController calls with local image paths. With uploadtooss
     * set, every image is uploaded and the page gets a JSON list of objectKey and ext entries.
     * Otherwise only the first image is returned inline as Base64. An empty list produces no
     * reply.
     */
    private fun imagesHandler(
        webJsModel: MKWebJsModel,
        function: CallBackFunction?,
        keySuffix: String
    ): (List<String>) -> Unit = { list ->
        if (list.isNotEmpty()) {
            if (webJsModel.uploadtooss) {
                // 上传到OSS
                CommonLoadView.showWithTip("上传中...")
                // Uploads run one after another in the view lifecycle scope, so leaving the view
                // cancels them; the loading view is dismissed on both outcomes.
                viewLifecycleOwner.lifecycleScope.launchWithError({
                    val mediaList = ArrayList<Map<String, String>>()
                    list.forEach {
                        // The key is objectDir, the current timestamp, keySuffix and ".jpg": with
                        // objectDir "img/", a timestamp of 123 and suffix ")", the key is
                        // "img/123).jpg".
                        val objectKey = "${webJsModel.objectDir}" +
                                "${TimeUtil.nowTimestamp()}" + "$keySuffix" + ".jpg"
                        val ext = ".jpg"
                        mediaList.add(
                            mapOf(
                                "objectKey" to objectKey,
                                "ext" to ext
                            )
                        )
                        OssHelper.uploadSuspend(objectKey, it, webJsModel.bucketname)
                    }
                    // The list is sent only after every upload has finished.
                    function?.onCallBack(GsonUtil.toJson(mediaList))
                    CommonLoadView.dismissAllViews()
                }, { exception ->
                    exception.getClientExceptionMessage()
                    // Any failed upload gives the page an empty list, even when earlier images
                    // were already uploaded.
                    function?.onCallBack(GsonUtil.toJson(ArrayList<Map<String, String>>()))
                    CommonLoadView.dismissAllViews()
                })
            } else {
                // 上传到h5
                val path = list.first()
                function?.onCallBack(
                    GsonUtil.toJson(
                        hashMapOf(
                            "ext" to ".jpg",
                            "data" to FileUtils.encodeBase64File(path)
                        )
                    )
                )
            }
        }
    }

    /**
     * Source 0 picks an existing video and 1 records a new one. Both pass the duration, key and
     * bucket to the controller and return its response serialized as JSON. Other values show a
     * toast and never answer the page.
     */
    private fun selectVideo(webJsModel: TakeOssVideoModel, function: CallBackFunction?) {
        when (webJsModel.source) {
            0 -> {
                CameraController.instance.pickVideo(
                    _mActivity,
                    VideoRequest(webJsModel.maxDuration, webJsModel.objectkey, webJsModel.bucketname)
                ) { response ->
                    LogUtils.d(TAG, "takeossvideo rep = ${response.toJson()}")
                    function?.onCallBack(response.toJson())
                }
            }
            1 -> {
                CameraController.instance.recordVideo(
                    _mActivity,
                    VideoRequest(webJsModel.maxDuration, webJsModel.objectkey, webJsModel.bucketname)
                ) { response ->
                    LogUtils.d(TAG, "takeossvideo rep = ${response.toJson()}")
                    function?.onCallBack(response.toJson())
                }
            }
            else -> ToastUtils.showShort("数据异常")
        }
    }

    /**
     * The save runs only once storage permission is granted; a refusal does nothing. A null url,
     * or a fragment no longer attached to a context, skips the save.
     */
    private fun savePic(imgUrl: String?) {
        PermissionUtils.requestWithRationale(
            _mActivity,
            true,
            {
                LogUtils.debug(TAG, "保存图片 $imgUrl")
                context?.let { ctx ->
                    imgUrl?.let { BitmapUtils.saveImageFromUrl(ctx, it, true) }
                }
            },
            { },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * The cache mode is set after the parent has configured the settings, so this value overrides
     * whatever the parent chose.
     */
    override fun configureWebSettings(webSettings: WebSettings): WebSettings {
        super.configureWebSettings(webSettings)
        webSettings.cacheMode = 2
        return webSettings
    }

    /**
     * Cleans up after the fragment: temp photos are deleted, open recording dialogs are dismissed,
     * and a "refresh" notice is sent through MKBrowserHelper.
     */
    override fun onDestroy() {
        super.onDestroy()
        FileUtils.deleteDir(StoragePaths.getH5PhotoTempDir())
        if (recordDialog != null) {
            if (recordDialog!!.isShowing()) {
                recordDialog!!.dismiss()
            }
        }
        if (ossRecordDialog != null) {
            if (ossRecordDialog!!.isShowing()) {
                ossRecordDialog!!.dismiss()
            }
        }
        MKBrowserHelper.notifyRefresh("refresh")
    }

    companion object FragmentFactory {

        private const val TAG = "MKBrowserFragment"

        /**
         * Reads the whole file into memory and returns it as Base64 without line breaks, so the
         * text can sit inside a JSON string. Returns null for a null or empty path and for any
         * read error, which is logged.
         */
        fun encodeFileToBase64(path: String?): String? {
            if (TextUtils.isEmpty(path)) return null
            var `in`: FileInputStream? = null
            var result: String? = null
            try {
                `in` = FileInputStream(path)
                val bytes = ByteArray(`in`.available())
                `in`.read(bytes)
                result = Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                LogUtils.e(TAG, "转码失败1" + e.message)
                e.printStackTrace()
            } finally {
                try {
                    `in`?.close()
                } catch (e: IOException) {
                    LogUtils.e(TAG, "转码失败2" + e.message)
                    e.printStackTrace()
                }
            }
            return result
        }

        /**
         * Stores the config as a JSON string under the "config" argument key of a new fragment
         * that uses the default layout.
         */
        fun newInstance(config: MKWebConfig): MKBrowserFragment {
            val bundle = Bundle()
            bundle.putString("config", GsonUtil.toJson(config))
            return MKBrowserFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Receives a short status message for OSS recording uploads.
     */
    interface UploadCallback {
        fun onSuccess(result: String)
        fun onFailure(error: String)
    }
}
