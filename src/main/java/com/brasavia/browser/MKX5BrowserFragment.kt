/*
 * Hosts a web page in a browser fragment and lets the page reach native features through two
 * channels. The first is named bridge handlers registered in initViews; they scan codes, take or
 * pick photos, record audio, pick or record video and save images, and each reply goes back as a
 * JSON or plain string through that request's CallBackFunction. The second is a pair of objects
 * added with addJavascriptInterface. One takes a photo and pushes the result back by evaluating a
 * page function. The other is added only when config.add17external is set, and it closes the
 * activity, opens new browser pages, and changes orientation, title and title bar.
 * audioRecordDialog and jsCallback are shared between the record and end-record handlers, and
 * onDestroy clears the photo temp directory and closes any open recording dialog.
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
import androidx.lifecycle.lifecycleScope
import com.brasavia.browser.model.MKBrowserHelper
import com.brasavia.browser.model.TakeOssVideoModel
import com.brasavia.common.audio.record.AudioRecordDialog
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.sacn.ScanActivity
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.drabelia.mkbase.camera.CameraController
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.camera.VideoRequest
import com.drabelia.mkbase.ext.handle
import com.drabelia.mkbase.ext.launchWithError
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.permission.request
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.BitmapUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.MKWebJsModel
import com.drabelia.mkwebview.x5webview.FixedX5BridgeWebView
import com.drabelia.mkwebview.x5webview.MKX5WebViewFragment
import com.tencent.smtt.sdk.WebSettings
import com.weikaiyun.fragmentation.SupportActivity
import org.json.JSONObject
import java.io.FileInputStream
import java.io.IOException

class MKX5BrowserFragment(layoutResId: Int = R.layout.fragment_mkwebview) : MKX5WebViewFragment(layoutResId) {

    /**
     * Built on the first datedurecord call and then reused; dismissed by dateduendRecord and by
     * onDestroy.
     */
    private var audioRecordDialog: AudioRecordDialog? = null
    /**
     * Holds the callback of the latest datedurecord request, so a recording result goes to the
     * page request that opened the dialog most recently.
     */
    private var jsCallback: CallBackFunction? = null

    companion object {
        /**
         * Stores the config as a JSON string under the argument key "config" and uses the default
         * layout.
         */
        fun newInstance(config: MKWebConfig): MKX5BrowserFragment {
            val args = Bundle()
            val configJson = GsonUtil.toJson(config)
            args.putString("config", configJson)
            val fragment = MKX5BrowserFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Reads the whole file into a buffer sized by available() and encodes it with NO_WRAP, so
         * the text has no line breaks and can sit inside a JSON string. It returns null for a null
         * or empty path or when opening, reading or encoding throws. A failure to close is only
         * logged and does not change the returned value.
         */
        fun encodeBase64File2(path: String?): String? {
            if (TextUtils.isEmpty(path)) return null
            var fis: FileInputStream? = null
            var bt: ByteArray? = null
            var url: String? = null
            try {
                fis = FileInputStream(path)
                bt = ByteArray(fis.available())
                fis.read(bt)
                url = Base64.encodeToString(bt, Base64.NO_WRAP)
            } catch (e: Exception) {
                LogUtils.e("MKBrowserFragment", "转码失败1" + e.message);
                e.printStackTrace()
            } finally {
                try {
                    fis?.close()
                } catch (e: IOException) {
                    LogUtils.e("MKBrowserFragment", "转码失败2" + e.message);
                    e.printStackTrace()
                }
            }
            return url
        }
    }


    override fun initViews() {
        super.initViews()

        // Each name below is the string the page passes to the bridge, so renaming one breaks the
        // page's calls.
        bridgeWebView.registerHandler("scanQRCode") { data, callback ->
            handleScanQrCode(data, callback)
        }

        bridgeWebView.registerHandler("scan") { data, callback ->
            handleScan(data, callback)
        }

        bridgeWebView.registerHandler("downLoadFile") { data, callback ->
            handleDownloadFile(data, callback)
        }

        bridgeWebView.registerHandler("camera") { data, callback ->
            handleCamera(data, callback)

        }

        bridgeWebView.registerHandler("dateducamera") { data, callback ->
            handleDateduCamera(data, callback)

        }

        bridgeWebView.registerHandler("dateduphotoLibrary") { data, callback ->
            handlePhotoLibrary(data, callback)

        }

        bridgeWebView.registerHandler("datedurecord") { data, callback ->
            handleRecord(data, callback)
        }

        bridgeWebView.registerHandler("dateduendRecord") { data, callback ->
            handleEndRecord(data, callback)
        }

        bridgeWebView.registerHandler("takeossvideo") { data, callback ->
            handleTakeOssVideo(data, callback)
        }

        // Exposed on every page under the name "Android", whatever the config says.
        bridgeWebView.addJavascriptInterface(AndroidInterface(_mActivity, bridgeWebView), "Android")

        // The same flag is copied into pages opened through forwardPage, so pages opened from here
        // also get the "external" object.
        if (config.add17external) {
            bridgeWebView.addJavascriptInterface(
                YiQiAndroidInterface(
                    _mActivity,
                    this,
                    bridgeWebView,
                    config
                ), "external"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The photo handlers write into this directory, so file paths sent to the page earlier
        // stop pointing to files once the fragment is gone.
        FileUtils.deleteDir(StoragePaths.getH5PhotoTempDir())
        if (audioRecordDialog?.isShowing == true) {
            audioRecordDialog?.dismiss()
        }
        // Sends a "refresh" notice whenever this browser closes.
        MKBrowserHelper.notifyRefresh("refresh")
    }

    private fun handleScanQrCode(data: String, callback: CallBackFunction) {
        // scanQRCode and scan share the throttle key "camera", so a quick second call to either
        // one gets no reply at all.
        if (ThrottleUtils.isAllowed("camera")) {
            request(
                onGranted = {
                    gotoScanActivityForResult(callback)
                },
                permissions = *arrayOf(Manifest.permission.CAMERA)
            )
        }
    }

    private fun handleScan(data: String, callback: CallBackFunction) {
        if (ThrottleUtils.isAllowed("camera")) {
            request(
                onGranted = {
                    gotoScanActivity(callback)
                },
                permissions = *arrayOf(Manifest.permission.CAMERA)
            )
        }
    }

    /**
     * Expects JSON such as {"url":"..."}. An empty or unparsable map shows a toast, and the page
     * callback is never called on either path.
     */
    private fun handleDownloadFile(data: String, callback: CallBackFunction) {
        val map = GsonUtil.toMap(data)
        if (map.isNotEmpty()) {
            savePic(map["url"])
        } else {
            ToastUtils.show("保存图片数据异常")
        }
    }

    /**
     * Parses the request and falls back to a default model when parsing fails. It then takes up to
     * maxCount photos. When uploadtooss is set, it uploads every photo in order and replies with a
     * list of {objectKey, ext}. Otherwise it replies with {"ext":".jpg","data":base64} built from
     * the first photo only. An empty result, such as a cancelled capture, sends no reply.
     */
    private fun handleCamera(data: String, callback: CallBackFunction?) {
        var webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
        if (webJsModel == null) {
            webJsModel = MKWebJsModel()
        }
        CameraController.instance.takePhotos(_mActivity, ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel!!.maxCount)) { pathList ->
            if (pathList.isEmpty()) {
                return@takePhotos
            }
            if (webJsModel.uploadtooss) {
                // The loading view is shown before the coroutine starts, and both the success
                // branch and the error branch dismiss it.
                CommonLoadView.addToActivity("上传中...")
                // Runs on the scope of the fragment's view lifecycle, so the uploads are tied to
                // the view rather than to the fragment.
                viewLifecycleOwner.lifecycleScope.launchWithError(
                    block = {
                        val sortList: ArrayList<Map<String, String>> = ArrayList()
                        for (path in pathList) {
                            // Each key is objectDir followed by the current stamp and ".jpg"; for
                            // example, objectDir "a/" and a stamp of 123 give "a/123.jpg".
                            val objectKey: String = webJsModel.objectDir + TimeUtil.nowStamp() + ".jpg"
                            // The reply goes out only after the whole loop. If any upload throws,
                            // onError replies with an empty JSON list, and the page never sees a
                            // partial list.
                            sortList.add(mapOf("objectKey" to objectKey, "ext" to ".jpg"))
                            OssHelper.uploadSuspend(objectKey, path, webJsModel.bucketname)
                        }
                        callback?.onCallBack(GsonUtil.toJson(sortList))
                        CommonLoadView.dismissAllViews()
                    },
                    onError = { e ->
                        e.handle()
                        callback?.onCallBack(GsonUtil.toJson(ArrayList<Map<String, String>>()))
                        CommonLoadView.dismissAllViews()
                    }
                )
            } else {
                // Only the first photo is encoded, even when maxCount allowed more.
                val path = pathList.first()
                if (callback != null) {
                    val datas = HashMap<String, String>()
                    datas["ext"] = ".jpg"
                    val base64String = FileUtils.encodeBase64File(path)
                    datas["data"] = base64String
                    callback.onCallBack(GsonUtil.toJson(datas))
                }
            }
        }
    }

    /**
     * Does the same as handleCamera and replies in the same shapes, so a change to one may need to
     * go into the other.
     */
    private fun handleDateduCamera(data: String, callback: CallBackFunction?) {
        var webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
        if (webJsModel == null) {
            webJsModel = MKWebJsModel()
        }
        CameraController.instance.takePhotos(_mActivity, ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel!!.maxCount)) { pathList ->
            if (pathList.isEmpty()) {
                return@takePhotos
            }
            if (webJsModel.uploadtooss) {
                CommonLoadView.addToActivity("上传中...")
                viewLifecycleOwner.lifecycleScope.launchWithError(
                    block = {
                        val sortList: ArrayList<Map<String, String>> = ArrayList()
                        for (path in pathList) {
                            val objectKey: String = webJsModel.objectDir + TimeUtil.nowStamp() + ".jpg"
                            sortList.add(mapOf("objectKey" to objectKey, "ext" to ".jpg"))
                            OssHelper.uploadSuspend(objectKey, path, webJsModel.bucketname)
                        }
                        callback?.onCallBack(GsonUtil.toJson(sortList))
                        CommonLoadView.dismissAllViews()
                    },
                    onError = { e ->
                        e.handle()
                        callback?.onCallBack(GsonUtil.toJson(ArrayList<Map<String, String>>()))
                        CommonLoadView.dismissAllViews()
                    }
                )
            } else {
                val path = pathList.first()
                if (callback != null) {
                    val datas = HashMap<String, String>()
                    datas["ext"] = ".jpg"
                    val base64String = FileUtils.encodeBase64File(path)
                    datas["data"] = base64String
                    callback.onCallBack(GsonUtil.toJson(datas))
                }
            }
        }
    }

    /**
     * Same flow and reply shapes as handleCamera, but the images are picked from storage rather
     * than taken with the camera.
     */
    private fun handlePhotoLibrary(data: String, callback: CallBackFunction?) {
        var webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
        if (webJsModel == null) {
            webJsModel = MKWebJsModel()
        }
        CameraController.instance.pickImages(_mActivity, ImageRequest(StoragePaths.getH5PhotoTempDir(), webJsModel!!.maxCount)) { pathList ->
            if (pathList.isEmpty()) {
                return@pickImages
            }
            if (webJsModel.uploadtooss) {
                CommonLoadView.addToActivity("上传中...")
                viewLifecycleOwner.lifecycleScope.launchWithError(
                    block = {
                        val sortList: ArrayList<Map<String, String>> = ArrayList()
                        for (path in pathList) {
                            val objectKey: String = webJsModel.objectDir + TimeUtil.nowStamp() + ".jpg"
                            sortList.add(mapOf("objectKey" to objectKey, "ext" to ".jpg"))
                            OssHelper.uploadSuspend(objectKey, path, webJsModel.bucketname)
                        }
                        callback?.onCallBack(GsonUtil.toJson(sortList))
                        CommonLoadView.dismissAllViews()
                    },
                    onError = { e ->
                        e.handle()
                        callback?.onCallBack(GsonUtil.toJson(ArrayList<Map<String, String>>()))
                        CommonLoadView.dismissAllViews()
                    }
                )
            } else {
                val path = pathList.first()
                if (callback != null) {
                    val datas = HashMap<String, String>()
                    datas["ext"] = ".jpg"
                    val base64String = FileUtils.encodeBase64File(path)
                    datas["data"] = base64String
                    callback.onCallBack(GsonUtil.toJson(datas))
                }
            }
        }
    }

    /**
     * Saves the callback before building or showing the dialog, so the listener reports to this
     * request. maxDuration comes from the request, or from the model's default when parsing fails.
     */
    private fun handleRecord(data: String, callback: CallBackFunction) {
        jsCallback = callback
        var webJsModel = GsonUtil.fromJson(data, MKWebJsModel::class.java)
        if (webJsModel == null) {
            webJsModel = MKWebJsModel()
        }
        // This local val shadows the callback parameter. The listener replies with {"duration",
        // "data"}, where data is the recorded file in base64.
        val callback = object : AudioRecordDialog.RecordResultListener {
            override fun onRecordResult(recordTime: Int, filePath: String) {
                if (jsCallback != null){
                    val datas = HashMap<String, String>()
                    datas["duration"] = recordTime.toString()
                    val base64String = FileUtils.encodeBase64File(filePath)
                    datas["data"] = base64String
                    jsCallback?.onCallBack(GsonUtil.toJson(datas))
                }
            }
        }
        // The dialog keeps the listener from the first call. That still works for later calls,
        // because the listener reads the jsCallback field rather than a captured callback.
        if (audioRecordDialog == null) {
            audioRecordDialog = AudioRecordDialog(_mActivity, callback)
        }
        audioRecordDialog?.setMaxDuration(webJsModel.maxDuration)
        audioRecordDialog?.showPopupWindow()
    }

    /**
     * Closes the recording dialog when it is showing and sends nothing through its own callback.
     */
    private fun handleEndRecord(data: String, callback: CallBackFunction) {
        if (audioRecordDialog?.isShowing == true) {
            audioRecordDialog?.dismiss()
        }
    }

    /**
     * A request that cannot be parsed gets a toast and no reply, so the page callback stays
     * pending.
     */
    private fun handleTakeOssVideo(data: String, callback: CallBackFunction) {
        val takeOssVideoModel = GsonUtil.fromJson(data, TakeOssVideoModel::class.java)
        if (takeOssVideoModel == null) {
            ToastUtils.show("数据异常")
            return
        }
        LogUtils.i("MKBrowserFragment", "takeossvideo = $data")
        selectVideo(takeOssVideoModel, callback)
    }

    /**
     * Replies with the raw SCAN_RESULT extra, or with null when the activity returns no intent.
     * The result code is not checked.
     */
    private fun gotoScanActivity(callback: CallBackFunction) {
        val scanLauncher = ActivityLauncher.from(_mActivity)
        scanLauncher.start(ScanActivity::class.java) { resultCode, data ->
            val resultString = data?.getStringExtra("SCAN_RESULT")
            LogUtils.d("scan onActivityResult resultString = $resultString")
            callback.onCallBack(resultString)
        }
    }

    /**
     * Adds a sourcechannel query parameter to the scanned text. For example, "abc" becomes
     * "abc?sourcechannel=studentmachine", and "abc?a=1" becomes
     * "abc?a=1&sourcechannel=studentmachine". A missing result stays null.
     */
    private fun gotoScanActivityForResult(callback: CallBackFunction) {
        val scanLauncher = ActivityLauncher.from(_mActivity)
        scanLauncher.start(ScanActivity::class.java) { resultCode, data ->
            val text = data?.getStringExtra("SCAN_RESULT")
            val resultString = text?.let {
                if (it.contains("?")) "$it&sourcechannel=studentmachine" else "$it?sourcechannel=studentmachine"
            }
            LogUtils.d("onActivityResult resultString = $resultString")
            callback.onCallBack(resultString);
        }
    }

    /**
     * Asks for the storage write permission with a rationale, then saves the image. Nothing
     * happens when the URL is null, when the fragment has no context, or when the permission is
     * denied, because the denied branch is empty.
     */
    private fun savePic(imgUrl: String?) {
        PermissionUtils.requestWithRationale(_mActivity, true, {
            LogUtils.d("MKBrowserFragment", "保存图片 ${imgUrl}");
            context?.let { ctx -> imgUrl?.let { BitmapUtils.saveImageFromUrl(ctx, it, true) } }
        }, { }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    /**
     * super runs first, so the cache mode set here replaces whatever the base class chose.
     */
    override fun configureWebSettings(webSettings: WebSettings): WebSettings {
        super.configureWebSettings(webSettings)
        webSettings?.setCacheMode(2)
        return webSettings
    }

    /**
     * A source of 0 picks an existing video and 1 records a new one. Both use the same duration,
     * object key and bucket, and both reply with the result as JSON. Any other source shows a
     * toast and sends no reply.
     */
    private fun selectVideo(takeOssVideoModel: TakeOssVideoModel, callback: CallBackFunction?) {
        when (takeOssVideoModel.source) {
            0 -> CameraController.instance.pickVideo(
                _mActivity, VideoRequest(
                    takeOssVideoModel.maxDuration, takeOssVideoModel.objectkey,
                    takeOssVideoModel.bucketname
                )
            ) { result ->
                LogUtils.i("MKBrowserFragment", "takeossvideo rep = " + result.toJson())
                callback?.onCallBack(result.toJson())
            }
            1 -> CameraController.instance.recordVideo(
                _mActivity, VideoRequest(
                    takeOssVideoModel.maxDuration, takeOssVideoModel.objectkey,
                    takeOssVideoModel.bucketname
                )
            ) { result ->
                LogUtils.i("MKBrowserFragment", "takeossvideo rep = " + result.toJson())
                callback?.onCallBack(result.toJson())
            }

            else -> ToastUtils.show("数据异常")
        }
    }

    // js调用 Android
    class AndroidInterface(val mContext: SupportActivity, val mBridgeWebView: FixedX5BridgeWebView) {
        private val mainHandler: Handler = Handler(Looper.getMainLooper())

        /**
         * imageNum is only logged. The photo count comes from a default MKWebJsModel.
         */
        @JavascriptInterface
        fun openCamera(imageNum: String) {
            mainHandler.post {
                openCameraAsync(imageNum)
            }
        }

        private fun openCameraAsync(imageNum: String) {
            //调起android方法
            LogUtils.i("MKBrowserFragment", "AndroidInterface = openCamera() imageNum = $imageNum")
            val webJsModel = MKWebJsModel()
            CameraController.instance.takePhotos(
                mContext, ImageRequest(
                    StoragePaths.getH5PhotoTempDir(),
                    webJsModel.maxCount
                )
            ) { pathList ->
                if (pathList.isEmpty()) {
                    return@takePhotos
                }
                // This is null when the file cannot be read, and the template then inserts the
                // text "null".
                val base = encodeBase64File2(pathList.first())

                // The page receives
                // {"sortid":"openCamera","data":{"path":...,"base64":"data:image/png;base64,..."}}
                // as the argument of executePduAndroid.
                val dataSS = "{\"path\":\"${pathList.first()}\",\"base64\":\"data:image/png;base64,$base\"}"
                val evaString = "{\"" + "sortid" + "\":" + "\"" + "openCamera" + "\"" + "," + "\"" + "data" + "\":" + dataSS + "}"


                //js接收方法
                mBridgeWebView.evaluateJavascript("javascript:" + "executePduAndroid($evaString)") {
                    LogUtils.i("MKWebViewFragment.TAG", "value:$it")
                }
            }
        }
    }

    // js调用 Android
    class YiQiAndroidInterface(
        val mContext: SupportActivity,
        val fragment: MKX5BrowserFragment,
        mBridgeWebView: FixedX5BridgeWebView,
        val mConfig: MKWebConfig
    ) {

        private var mainHandler: Handler = Handler(Looper.getMainLooper())

        /**
         * Finishes the whole hosting activity, not only this fragment.
         */
        @JavascriptInterface
        fun disMissView() {
            AppContextHolder.runOnUi {
                //隐藏页面
                finishActivity()
            }
        }


        /**
         * Expects a JSON string, not a bare URL, and the call switches to the UI thread before
         * starting an activity.
         */
        @JavascriptInterface
        fun forwardPage(url: String?) {
            AppContextHolder.runOnUi {
                //页面跳转（新的H5页面）
                handleForwardPage(url)
            }
        }

        /**
         * Only the exact string "landscape" locks landscape; anything else, such as "portrait",
         * resets to an unspecified orientation.
         */
        @JavascriptInterface
        fun setScreenOrientation(orientation: String) {
            AppContextHolder.runOnUi {
                handleSetOrientation(orientation)
            }
        }

        /**
         * The argument is JSON such as {"show":1}.
         */
        @JavascriptInterface
        fun setTopBarInfo(origin: String?) {
            AppContextHolder.runOnUi {
                handleTopBarInfo(origin)
            }
        }

        /**
         * Only title is applied; status and origin are received but not used.
         */
        @JavascriptInterface
        fun updateTitle(title: String, status: String?, origin: String?) {
            AppContextHolder.runOnUi {
                handleUpdateTitle(title)
            }
        }

        private fun finishActivity() {
            mContext.finish()
        }

        /**
         * For example, {"url":"u","full_screen":true} opens "u" with the navigation bar hidden.
         * The tool, title, download and external flags are copied from this page's config. A null
         * or malformed argument throws inside the try, is only printed, and opens nothing. A
         * missing "url" is read as an empty string.
         */
        private fun handleForwardPage(data: String?) {
            try {
                val jsonObject = JSONObject(data)
                val url = jsonObject.optString("url")
                val fullScreen = jsonObject.optBoolean("full_screen")
                MKBrowserActivity.start(mContext, url) {
                    it.showNav = !fullScreen
                    it.showWebViewTool = mConfig.showWebViewTool
                    it.showWebViewToolIds = mConfig.showWebViewToolIds
                    it.hiddenWebViewToolTitle = mConfig.hiddenWebViewToolTitle
                    it.showWebTitle = mConfig.showWebTitle
                    it.supportDownload = mConfig.supportDownload
                    it.add17external = mConfig.add17external
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun handleSetOrientation(orientation: String) {
            if ("landscape" == orientation) {
                mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                mContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }

        private fun handleTopBarInfo(data: String?) {
            try {
                // A missing "show" reads as 0 and hides the bar; any non-zero value shows it.
                val show = JSONObject(data).optInt("show")
                fragment.setTitleBarVisible(show != 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sets the title text directly, with no check for an empty title.
         */
        private fun handleUpdateTitle(title: String) {
            fragment.setTitleText(title)
        }

    }
}
