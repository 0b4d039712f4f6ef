/*
 * Hosts a web page inside a fragment: it wraps an X5-based bridge web view in an AgentWebX5
 * instance and adds a title bar, a "more" menu, file choosing, download hand-off and bridge
 * handlers for calls from the page. initViews parses an MKWebConfig from the arguments, styles the
 * title bar from it and calls initAgentWeb last. initAgentWeb creates mBridgeWebView and
 * mAgentWeb, and most other methods need both lateinit fields, so they work only after that point.
 * Page events flow from the WebViewClient and the middleware chrome client into
 * updateCloseVisibility, the title view and the WebViewListener. The config object is shared
 * state: the menu filter, back handling, long-press, downloads and the protocol check read it, and
 * the orientation handler writes to it.
 */
package com.drabelia.mkwebview.x5webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels

import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.just.agentwebX5.AgentWebX5
import com.just.agentwebX5.DefaultWebClient
import com.just.agentwebX5.MiddlewareWebChromeBase
import com.just.agentwebX5.PermissionInterceptor
import com.just.agentwebX5.AbsAgentWebSettings
import com.just.agentwebX5.IAgentWebSettings
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.pointreport.model.PointWork
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RegexUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs
import com.drabelia.mkwebview.R
import com.drabelia.mkwebview.WebCacheUtil
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.model.PointJs
import com.drabelia.mkwebview.moreview.MorePopBean
import com.drabelia.mkwebview.moreview.MorePopupView
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

import java.io.File
import java.util.Arrays

import kotlin.math.abs

/**
 * Open, so subclasses can pass another layout and override the file-path, settings and permission
 * hooks. initAgentWeb dereferences fl_content with !!, so any layout passed in must contain it.
 * The title-bar views are looked up by id and skipped when absent.
 */
open class MKX5WebViewFragment(layoutResID: Int = R.layout.fragment_mkwebview) : BaseFragment(layoutResID),
    MorePopupView.OnMoreItemClickListener {
    /**
     * Assigned in initAgentWeb. Reading it, or bridgeWebView, before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBridgeWebView: FixedX5BridgeWebView
    val bridgeWebView: FixedX5BridgeWebView get() = mBridgeWebView
    /**
     * Assigned from the builder's go(url) in initAgentWeb. onDestroyView and the reload menu items
     * use it, so they rely on initViews having run.
     */
    lateinit var mAgentWeb: AgentWebX5
    private var titleView: TextView? = null        //标题的View
    private var webViewListener: WebViewListener? = null //web状态监听
    /**
     * Starts as defaults and is replaced in initViews when the arguments carry a "config" JSON
     * that parses to an object.
     */
    var config: MKWebConfig = MKWebConfig()

    /**
     * Scoped to the host activity, so the supportRotation value set here is visible to anything
     * else that gets this view model from the same activity.
     */
    private val orientationViewModel: OrientationViewModel by activityViewModels()

    /**
     * Passed to useMiddleWareWebChrome in initAgentWeb. Each override calls super, except where
     * the file chooser answers through the listener.
     */
    private val mMiddleWareWebChromeBase: MiddlewareWebChromeBase = object : MiddlewareWebChromeBase() {
        override fun onProgressChanged(view: WebView, i: Int) {
            super.onProgressChanged(view, i)
            webViewListener?.onProgressChanged(view, i)
            Log.i("Info", "onProgressChanged:")
            // Any progress of 1 or more refreshes the close button, so it follows canGoBack while
            // a page is loading and not only when loading finishes.
            if (i >= 1) {
                updateCloseVisibility()
            }
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Log.i("Info", "onJsAlert:$url")
            return super.onJsAlert(view, url, message, result)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Uses the page's title, or config.title when the page reports null. When showWebTitle
            // is false, the title set in initViews stays.
            if (config!!.showWebTitle) {
                titleView?.text = title ?: config?.title
            }
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // On API 21 and up the listener decides. If no listener is set, the Elvis falls back
            // to the default handling. Below 21 it returns false without touching
            // filePathCallback.
            return if (Build.VERSION.SDK_INT >= 21) {
                webViewListener?.onShowFileChooser(fileChooserParams.getAcceptTypes(), filePathCallback)
                    ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            } else {
                false
            }
        }
    }

    /**
     * Parses the bridge payload as PointJs and stores it through PointNormal.save, keyed by cls.
     * When the parse yields null, nothing is saved. The nested data object is turned back into a
     * JSON string for dy_data.
     */
    private fun handleSavePoint(data: String, function: com.github.lzyzsd.jsbridge.d_2?) {
        val pointJs: PointJs? = GsonUtil.fromJson(data, PointJs::class.java)
        LogUtils.d("MKX5WebViewFragment", "网页埋点 $data")
        pointJs?.let {
            PointNormal.save(it.cls) {
                operation_id = it.operationId
                handle_time = it.handleTime
                operation_type = it.operationType
                tea_id = it.teaId
                stu_id = it.stuId
                class_id = it.classId
                operation_type = it.operationType
                dy_data = GsonUtil.toJsonString(it.data)
            }
        }
    }

    /**
     * Parses the payload as PointWork and saves it keyed by cls and work_id. An empty work_id is
     * replaced by the literal "work_id" before saving, so all such records share that key.
     */
    private fun handleSaveInteractPoint(data: String, function: com.github.lzyzsd.jsbridge.d_2?) {
        val pointWork = GsonUtil.fromJson(data, PointWork::class.java)
        LogUtils.d("MKX5WebViewFragment", "网页互动埋点 $data")
        pointWork?.let {
            if (it.work_id.isEmpty()) {
                it.work_id = "work_id"
            }
            PointWork.save(it.cls, it.work_id) {
                student_content = it.student_content
                teacher_content = it.teacher_content
                handle_time = it.handle_time
                type = it.type
                category = it.category
            }
        }
    }

    /**
     * Maps the bridge string to a requested activity orientation. "landscape" and "portrait" lock
     * the screen, set the matching config flag and clear supportRotation. "supportRotation"
     * follows the sensor and sets the flag. Any other string changes nothing. Neither config flag
     * is cleared here, so after "landscape" and then "portrait" both read true.
     */
    private fun handleOrientation(orientation: String, function: com.github.lzyzsd.jsbridge.d_2?) {
        when (orientation) {
            "landscape" -> {
                config.landscape = true
                orientationViewModel.supportRotation = false
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            "portrait" -> {
                config.portrait = true
                orientationViewModel.supportRotation = false
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            "supportRotation" -> {
                orientationViewModel.supportRotation = true
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    //返回键
    private fun onBackButtonClick(view: View) {
        // Same path as the system back key: web history first, then leaving the page.
        onBackPressedSupport()
    }

    //关闭键
    private fun onCloseButtonClick(view: View) {
        exitPage()
    }

    //更多
    private fun onMoreButtonClick(view: View) {
        // Builds two rows for MorePopupView: the first holds only item 51, the second items 1 to
        // 9, and both are filtered by config.containsIds. Items 5 and 7 also need back history and
        // item 6 needs forward history. For example, on a first page with no history, items 5, 6
        // and 7 are dropped even when configured.
        var list1 = listOf(
            MorePopBean(51, "更多", "mkweb_icon_more")
        )
        list1 = list1.filter {
            config.containsIds(it.itemId)
        }
        val list2 = listOf(
            MorePopBean(1, "刷新", "mkweb_icon_refresh"),
            MorePopBean(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
            MorePopBean(3, "复制链接", "mkweb_icon_copy"),
            MorePopBean(4, "在浏览器中打开", "mkweb_icon_browser"),
            MorePopBean(5, "返回上一网页", "mkweb_icon_back"),
            MorePopBean(6, "显示下一网页", "mkweb_icon_forward"),
            MorePopBean(7, "返回首页", "mkweb_icon_home"),
            MorePopBean(8, "关闭", "mkweb_icon_close_b"),
            MorePopBean(9, "打开Chrome调试功能", "mkweb_icon_chrome"),
        ).filter {
            config.containsIds(it.itemId)
                    && (it.itemId != 5 || mBridgeWebView.canGoBack())
                    && (it.itemId != 6 || mBridgeWebView.canGoForward())
                    && (it.itemId != 7 || mBridgeWebView.canGoBack())
        }
        val title = if (config.hiddenWebViewToolTitle) {
            ""
        } else {
            "网页由 ${getHostName(mBridgeWebView.url)} 提供"
        }
        MorePopupView.show(context, this@MKX5WebViewFragment, title, list1, list2)
    }

    //匹配view高度
    private fun matchGroupHeight(it: SuperTextView, group: ViewGroup) {
        // Only correct after layout, which is why initViews posts it; before the first layout pass
        // group.height is 0.
        val layoutParams = it.layoutParams
        layoutParams.height = group.height
        it.layoutParams = layoutParams
    }

    /**
     * Finishes the activity when this fragment is the root of its stack; otherwise pops it so the
     * previous fragment shows again.
     */
    private fun exitPage() {
        if (getSupportDelegate().isRootFragment()) {
            _mActivity.finish()
        } else {
            pop()
        }
    }

    private fun getHostName(str: String?): String {
        if (str == null) {
            return ""
        }
        val regex = "(?<=://)([\\w-]+\\.)+[\\w-]+(?<=/?)"
        val list = RegexUtils.match(regex, str)
        var string = ""
        if (list != null && list.isNotEmpty()) {
            string = list[0]
                .replace("/", "")
        }
        return string
    }

    /**
     * Only logs the request and returns false for every call. Subclasses change the outcome by
     * overriding getPermissionInterceptor.
     */
    private fun interceptPermission(s: String, array: Array<String>, s2: String): Boolean {
        // Permission 拦截器
        LogUtils.d(
            "MKX5WebViewFragment",
            "mPermissionInterceptor -- intercept -- permissions:" + Arrays.toString(
                array
            ) + " action:" + s2
        )
        return false
    }

    private fun extractUrlPrefix(url: String?): String {
        if (url == null) {
            return ""
        }
        val substring = "://"
        val endIndex = url.indexOf(substring)
        if (endIndex < 0) {
            return url.substringBefore(':') + substring
        }
        return url.substring(0, endIndex + substring.length)
    }

    /**
     * Appends tokens to the user agent in a fixed order, reading the current string back before
     * each step. It then passes the settings to configureWebSettings, so subclass changes apply
     * after the agent string is built.
     */
    private fun getSetting(): IAgentWebSettings<*> {
        return object : AbsAgentWebSettings() {
            override fun toSetting(webView: WebView): IAgentWebSettings<*> {
                super.toSetting(webView)
                // user-agent配置
                webSettings.let { settings ->
                    settings.setUserAgentString(settings.getUserAgentString() + " AndroidVersion(1)example ")
                    settings.setUserAgentString(settings.getUserAgentString() + " MKAPPJSVersion(1) ")
                    // Comma-separated tuple, in this order: a fixed 1, config.productId, the app
                    // version name and the channel.
                    settings.setUserAgentString(
                        settings.getUserAgentString() + " ExampleAPP(android," +
                                "1," +
                                "${config.productId}," +
                                "${AppInfoUtils.getVersionName()}," +
                                "${AppInfoUtils.getChannel()}" +
                                ") "
                    )
                    if (config.add17external) {
                        settings.setUserAgentString(settings.getUserAgentString() + " 17 ")//扩展默认加入的user-agent
                    }
                    configureWebSettings(settings)
                }
                return this
            }
        }
    }

    /**
     * Returns a default client; the page-specific chrome handling lives in
     * mMiddleWareWebChromeBase.
     */
    private fun getWebViewChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun getWebViewClient(): WebViewClient {
        // Must be called after mBridgeWebView is assigned, because the property initializer below
        // builds an X5BridgeWebViewClient around it as soon as this object is created.
        // initAgentWeb keeps that order.
        return object : WebViewClient() {
            private val bridgeWebViewClient =
                X5BridgeWebViewClient(
                    mBridgeWebView
                )

            /**
             * Forwards to the bridge client too, then refreshes the close button now that the new
             * page's history entry exists.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                bridgeWebViewClient.onPageFinished(view, url)
                LogUtils.d(
                    "MKX5WebViewFragment",
                    "WebViewClient -- onPageFinished -- url:" + url + TimeUtils.format("HH:mm:ss")
                )
                updateCloseVisibility()
            }

            override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                LogUtils.d(
                    "MKX5WebViewFragment",
                    "WebViewClient -- onPageStarted -- url:" + url + TimeUtils.format("HH:mm:ss")
                )
            }

            override fun onReceivedError(
                view: WebView,
                request: com.tencent.smtt.export.external.interfaces.WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= 23) {
                    LogUtils.d(
                        "MKX5WebViewFragment",
                        "WebViewClient -- onReceivedError -- request:" + request.getUrl() + " error:" + error.getErrorCode() + " " + error.getDescription()
                    )
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: com.tencent.smtt.export.external.interfaces.WebResourceRequest,
                errorResponse: com.tencent.smtt.export.external.interfaces.WebResourceResponse
            ) {
                if (Build.VERSION.SDK_INT >= 21) {
                    LogUtils.d(
                        "MKX5WebViewFragment",
                        "WebViewClient -- onReceivedHttpError -- requesturl:" + request.getUrl() + " errorResponse:" + errorResponse
                    )
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.d(
                    "MKX5WebViewFragment",
                    "WebViewClient -- shouldOverrideUrlLoading -- url:$url"
                )
                // These five prefixes are given to the bridge client, which returns the decision.
                // Only other schemes reach the protocol check and the external VIEW intent below.
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("wvjbscheme://") || url.startsWith(
                        "yy://"
                    ) || url.startsWith("file:///")
                ) {
                    return bridgeWebViewClient.shouldOverrideUrlLoading(view, url)
                }
                // A blocked scheme is consumed (true) with a toast, so the web view does not try
                // to load it either.
                if (config!!.isForbiddenProtocol(extractUrlPrefix(url))) {
                    ToastUtils.show("禁止打开此地址")
                    return true
                }
                // Any other scheme is offered to installed apps. If none can handle it,
                // startActivity throws and a toast is shown. True is returned either way, so the
                // web view never loads such a URL itself.
                try {
                    _mActivity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(url)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show("不支持打开")
                }
                return true
            }
        }
    }

    /**
     * Creates the web view and applies video parameters when the X5 extension is present. It then
     * builds AgentWebX5 around the view and starts loading url. After that it adjusts web settings
     * and attaches the download listener, the bridge handlers and the file-chooser listener.
     */
    private fun initAgentWeb(url: String) {
        val mFrameLayout = findView<FrameLayout>(R.id.fl_content)

        mBridgeWebView = FixedX5BridgeWebView(context)
        // When the extension is null, the video bundle is skipped and the failure is only logged;
        // loading still goes ahead.
        if (mBridgeWebView.x5WebViewExtension != null) {
            LogUtils.d("initAgentWeb", "开启成功")
            // X5 视频播放参数
            var bundle = Bundle()
            bundle.putBoolean("standardFullScreen", false)

            bundle.putBoolean("supportLiteWnd", false)

            bundle.putInt("DefaultVideoScreen", 1)

            mBridgeWebView.getX5WebViewExtension()
                .invokeMiscMethod("setVideoParams", bundle);
        } else {
            LogUtils.e("initAgentWeb", "开启失败")
        }
        // The builder keeps the parent layout, clients, interceptor, settings and this exact web
        // view; go(url) below is what starts the load.
        val agentWebBuilder = AgentWebX5.with(this)
            .setAgentWebParent(mFrameLayout!!, FrameLayout.LayoutParams(-1, -1, -1))
            .setIndicatorColorWithHeight(-1, 3)

        agentWebBuilder
            .setWebViewClient(this.getWebViewClient()) // WebViewClient
            .setWebChromeClient(this.getWebViewChromeClient()) // WebChromeClient
            .setPermissionInterceptor(this.getPermissionInterceptor()) // 权限拦截 2.0.0 版本提供
            .setSecurityType(AgentWebX5.SecurityType.strict) // 严格模式 Android 4.2.2 以下会放弃注入对象 ，使用AgentWebView没影响

            .useMiddleWareWebChrome(mMiddleWareWebChromeBase) // 设置WebChromeClient中间件

            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW) // 禁止打开其他应用

            .setWebSettings(getSetting())
            .setWebView(mBridgeWebView)
        mAgentWeb = agentWebBuilder.createAgentWeb().ready().go(url)
        LogUtils.i("MKX5WebViewFragment", "加载url = $url")
        mBridgeWebView.setLongClickable(true)
        // Returning true consumes the long press, so long-press menus are blocked unless
        // config.supportLongClick is set.
        mBridgeWebView.setOnLongClickListener {
            !config.supportLongClick
        }
        mAgentWeb.webCreator.get().overScrollMode = View.OVER_SCROLL_NEVER
        // These settings are set on top of what getSetting applied, after go(url) has already
        // started the load.
        mAgentWeb.agentWebSettings.webSettings.setAllowContentAccess(true)
        mAgentWeb.agentWebSettings.webSettings.setAllowFileAccess(true)
        mAgentWeb.agentWebSettings.webSettings.setUseWideViewPort(true)
        mAgentWeb.agentWebSettings.webSettings.setLoadWithOverviewMode(true)
        mAgentWeb.agentWebSettings.webSettings.setJavaScriptEnabled(true)
        mAgentWeb.agentWebSettings.webSettings.setDatabaseEnabled(true)
        mAgentWeb.agentWebSettings.webSettings.setDomStorageEnabled(true)

        // Only the URL and the content length are passed on; the other download arguments are
        // dropped.
        mBridgeWebView.setDownloadListener { url, _, _, _, contentLength ->
            onDownloadStart(url, contentLength)
        }
        //默认的一些回调方法
        mBridgeWebView.c0("back") { data, function ->
            onBackJsCall(data, function)
        }
        // The payload string goes straight to onLogJsCall. The "back" handler above ignores its
        // data and closes the page.
        mBridgeWebView.c0("datedulogi") { data, function ->
            onLogJsCall(data, function)
        }
        //埋点
        mBridgeWebView.c0("savepoint") { data, function ->
            handleSavePoint(data, function)
        }
        //互动埋点
        mBridgeWebView.c0("saveinteractpoint") { data, function ->
            handleSaveInteractPoint(data, function)
        }
        //方向
        mBridgeWebView.c0("orientation") { data, function ->
            handleOrientation(data, function)
        }

        // Replaces any listener a caller set earlier, because this runs inside initViews. A
        // subclass that wants its own chooser must call setWebViewListener after initViews.
        setWebViewListener(object : WebViewListener {
            override fun onShowFileChooser(
                acceptType: Array<String>,
                filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>
            ): Boolean {
                // When the fragment has no context, it reports the request as handled without
                // starting a chooser.
                if (context == null) {
                    return true
                }
                // The first lambda runs the chooser. The second answers with an empty array and a
                // no-permission toast. Each path ends in filePathCallback.onReceiveValue, since
                // the web view expects one answer per request.
                PermissionUtils.requestWithRationale(
                    ActivityUtils.getTopActivity(),
                    true,
                    {
                        try {
                            // Both target files are created up front at fixed names, so each new
                            // capture overwrites the previous one.
                            val imageFile = File(getImageFilePath())
                            val videoFile = File(getVideoFilePath())
                            val imageUri = if (Build.VERSION.SDK_INT >= 24) {
                                val authority = "${context!!.packageName}.fileProvider"
                                FileProvider.getUriForFile(_mActivity, authority, imageFile)
                            } else {
                                Uri.fromFile(imageFile)
                            }
                            val videoUri = if (Build.VERSION.SDK_INT >= 24) {
                                val authority = "${context!!.packageName}.fileProvider"
                                FileProvider.getUriForFile(_mActivity, authority, videoFile)
                            } else {
                                Uri.fromFile(videoFile)
                            }
                            val captureIntents = mutableListOf<Intent>()
                            if (this@MKX5WebViewFragment.acceptsFileType(acceptType, "image/*")) {
                                val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                if (takePhotoIntent.resolveActivity(context!!.packageManager) != null) {
                                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                                }
                                captureIntents.add(takePhotoIntent)
                            }

                            if (this@MKX5WebViewFragment.acceptsFileType(acceptType, "video/*")) {
                                val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                if (takeVideoIntent.resolveActivity(context!!.packageManager) != null) {
                                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                                }
                                captureIntents.add(takeVideoIntent)
                            }
                            val documentsIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                                addCategory(Intent.CATEGORY_OPENABLE)
                                if (acceptType.isNotEmpty() && !(acceptType.size == 1 && acceptType[0].isEmpty())) {
                                    if (acceptType.size == 1) {
                                        type = acceptType[0]
                                    } else {
                                        type = "*/*"
                                        putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                                    }
                                } else {
                                    type = "*/*"
                                }
                            }
                            captureIntents.add(documentsIntent)
                            // The gallery pick uses the same MIME rule as the documents intent
                            // above.
                            val galleryIntent = Intent(
                                Intent.ACTION_PICK,
                                MediaStore.getMediaScannerUri()
                            ).apply {
                                if (acceptType.isNotEmpty() && !(acceptType.size == 1 && acceptType[0].isEmpty())) {
                                    if (acceptType.size == 1) {
                                        type = acceptType[0]
                                    } else {
                                        type = "*/*"
                                        putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                                    }
                                } else {
                                    type = "*/*"
                                }
                            }
                            // The gallery pick is the chooser's main target. The camera and
                            // document intents appear as extra entries through
                            // EXTRA_INITIAL_INTENTS.
                            val chooserIntent = Intent.createChooser(galleryIntent, "选择文件").apply {
                                putExtra(
                                    Intent.EXTRA_INITIAL_INTENTS,
                                    captureIntents.toTypedArray<Intent>()
                                )
                            }
                            // The result arrives later through ActivityLauncher, and
                            // handleFileChooseResult then answers filePathCallback.
                            ActivityLauncher.with(this@MKX5WebViewFragment)
                                .startForResult(chooserIntent) { resultCode: Int, data: Intent? ->
                                    handleFileChooseResult(
                                        filePathCallback,
                                        imageFile,
                                        imageUri,
                                        videoUri,
                                        resultCode,
                                        data
                                    )
                                }
                        } catch (e: Exception) {
                            // A failure while building the intents, such as FileProvider rejecting
                            // a path, still answers the callback with an empty array, so the page
                            // is not left waiting.
                            filePathCallback.onReceiveValue(arrayOf())
                            ToastUtils.show(e.localizedMessage)
                        }
                    },
                    {
                        filePathCallback.onReceiveValue(arrayOf())
                        ToastUtils.show("没有权限选择文件")
                    }, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

                return true
            }
        })
    }

    /**
     * Picks the answer in priority order: a URI in the returned intent (gallery or documents),
     * then the image URI if the camera wrote bytes to the image file, otherwise the video URI.
     * Only result code -1 counts as success; any other code answers with an empty array. A success
     * with no data and an empty image file therefore falls through to the video URI.
     */
    private fun handleFileChooseResult(
        filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
        imageFile: File,
        imageUri: Uri,
        videoUri: Uri,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == -1) {
            val result = data?.data
            if (result != null) {
                Log.v("MKX5WebViewFragment", "MKX5WebViewFragment # result.getPath()=${result.path}")
                filePathCallback.onReceiveValue(arrayOf(result));
            } else if (FileUtils.isFileExists(imageFile.absolutePath) && imageFile.length() > 0) {
                Log.v("MKX5WebViewFragment", "MKX5WebViewFragment # result.getPath()=${imageUri}")
                filePathCallback.onReceiveValue(arrayOf(imageUri));
            } else {
                Log.v("MKX5WebViewFragment", "MKX5WebViewFragment # result.getPath()=${videoUri}")
                filePathCallback.onReceiveValue(arrayOf(videoUri));
            }
        } else {
            filePathCallback.onReceiveValue(arrayOf());
        }
    }

    /**
     * Hands the download URL to another app through a VIEW intent instead of fetching it here. A
     * failing startActivity is caught and shown as a toast. When supportDownload is off, only a
     * toast appears.
     */
    private fun onDownloadStart(url: String, contentLength: Long) {
        LogUtils.d("MKX5WebViewFragment", "WebViewClient -- setDownloadListener -- url:$url")

        if (config.supportDownload) {
            try {
                _mActivity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(url)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("不支持下载")
            }
        } else {
            ToastUtils.show("禁止下载")
        }
    }

    /**
     * Closes the page directly, skipping the web history and the finishAlter confirmation that the
     * back key goes through.
     */
    private fun onBackJsCall(data: String?, function: com.github.lzyzsd.jsbridge.d_2?) {
        exitPage()
    }

    /**
     * Payloads of 1000 characters or more are not logged at all rather than truncated, e.g. a
     * 999-character string is logged but a 1000-character one is not.
     */
    private fun onLogJsCall(data: String, function: com.github.lzyzsd.jsbridge.d_2?) {
        // 日志
        if (data.length < 1000) {
            LogUtils.i(data)
        }
    }

    /**
     * Close shows only when there is back history and backAlwaysClose is off. In every other case
     * back already leaves the page, so close is hidden. Called from the progress and page-finished
     * callbacks.
     */
    protected fun updateCloseVisibility() {
        val iv_close = findView<View>(R.id.iv_close)
        iv_close?.let {
            it.visibility =
                if (config!!.backAlwaysClose || !mBridgeWebView.canGoBack()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Order matters: config is parsed before any view is styled, and initAgentWeb comes last
     * because it reads config.url and the other flags.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // Installs a VM policy built from a fresh builder, replacing the process's current one.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // When the argument parses to null, the default MKWebConfig stays.
        arguments?.let {
            GsonUtil.fromJson(it.getString("config"), MKWebConfig::class.java)?.let {
                config = it
            }
        }

        val tv_right_title = findView<SuperTextView?>(R.id.tv_right_title)
        val commonTitle = findView<ViewGroup?>(R.id.common_title)
        commonTitle?.let {
            it.visibility = if (config!!.showNav) View.VISIBLE else View.GONE
        }
        tv_right_title?.let {
            it.visibility = if (config!!.showWebViewTool) View.VISIBLE else View.GONE
        }
        titleView = findView(R.id.tv_common_title)
        titleView?.let { it.text = config!!.title }
        findView<View>(R.id.iv_back)?.setOnClickListener { v -> onBackButtonClick(v) }
        findView<View>(R.id.iv_close)?.setOnClickListener { v -> onCloseButtonClick(v) }

        tv_right_title?.setOnClickListener { v -> onMoreButtonClick(v) }
        // With the nav bar shown, the "more" button is flattened into the bar and sized to its
        // height. Without it, the button becomes a bordered floating button that can be dragged.
        if (config!!.showWebViewTool) {
            if (config!!.showNav) {
                tv_right_title?.let {
                    //修改外观
                    it.setTextColor(-1)
                    it.setStrokeColor(0)
                    it.setStrokeWidth(0f)
                    it.setSolid(0)
                    it.setCorner(0f)
                    it.setOnTouchListener(null)
                    commonTitle?.let {
                        // post defers the resize until after layout, so commonTitle.height has
                        // been measured.
                        commonTitle.post {
                            matchGroupHeight(tv_right_title, commonTitle)
                        }
                    }
                }
            } else {
                tv_right_title?.run {
                    setTextColor(parseColor("#777777"))
                    setStrokeColor(parseColor("#DDDDDD"))
                    setStrokeWidth(getDimenPixelSize(R.dimen.dp_1).toFloat())
                    this.setSolid(parseColor("#AFFFFFFF"))
                    setCorner(getDimenPixelSize(R.dimen.dp_5).toFloat())
                }
                tv_right_title?.let {
                    // The drag slop is a quarter of dp_18 in pixels, using integer division; for
                    // example, if dp_18 resolves to 54 px, the slop is 13 px.
                    it.setOnTouchListener(DragTouchListener(it, (getDimenPixelSize(R.dimen.dp_18) / 4)))
                }
            }
        }
        //修改状态栏颜色
        if(!config.showNav){
            ImmersionBar.with(this)
                .statusBarColor(android.R.color.black)
                .autoDarkModeEnable(true)
                .init()
        }
        initAgentWeb(config!!.url)
    }

    fun acceptsFileType(acceptTypes: Array<String>, acceptType: String): Boolean {
        if (acceptTypes.isEmpty()) return true
        for (type in acceptTypes) {
            if (type == acceptType || type == "*/*" || type.isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Read by the middleware chrome client on every progress and file-chooser event.
     */
    fun setWebViewListener(webViewListener: WebViewListener) {
        this.webViewListener = webViewListener
    }

    /**
     * Goes back in web history when it can. When there is no history or backAlwaysClose is set, it
     * leaves the page, first asking for confirmation if finishAlter is set. Returns true in every
     * branch.
     */
    override fun onBackPressedSupport(): Boolean {
        if (config!!.backAlwaysClose || !mBridgeWebView.canGoBack()) {
            if (config!!.finishAlter) {
                PopupDialogs.showCancelableDialog(context, "是否关闭页面") {
                    exitPage()
                }
            } else {
                exitPage()
            }
        } else {
            mBridgeWebView.goBack()
        }
        return true
    }


    /**
     * Base directory for the capture files. An override must still point inside a location the
     * FileProvider paths cover, or getUriForFile throws.
     */
    open fun getFilesDirPath(): String {
        return AppContextHolder.get().filesDir.absolutePath!!
    }

    /**
     * Creates the file if needed before returning the path, so its URI can be handed to the
     * camera.
     */
    open fun getImageFilePath(): String {
        val path = getFilesDirPath() + "/webview_image.jpg"
        FileUtils.createFile(path)
        return path
    }

    open fun getVideoFilePath(): String {
        val path = getFilesDirPath() + "/webview_video.mp4"
        FileUtils.createFile(path)
        return path
    }

    /**
     * Ids match the MorePopBean ids built in onMoreButtonClick.
     */
    override fun onItemClick(itemId: Int) {
        when (itemId) {
            // 刷新
            1 -> {
                mAgentWeb.loader.reload()
            }
            // 清空缓存刷新
            2 -> {
                // Cache clearing runs off the main thread. Only on success is the page reset to
                // about:blank and then config.url loaded, which is the start page, not the current
                // one.
                Coroutine.async {
                    WebCacheUtil.clearWebViewCache()
                    com.just.agentweb.AgentWebConfig.clearDiskCache(AppContextHolder.get())
                }.onSuccess {
                    mAgentWeb.loader.loadUrl("about:blank")
                    mAgentWeb.loader.loadUrl(config!!.url)
                }
            }
            // 复制链接
            3 -> {
                // Copies the current URL, which may differ from config.url after navigation.
                val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val mClipData = ClipData.newPlainText(null, mBridgeWebView.url)
                cm?.setPrimaryClip(mClipData)
                ToastUtils.show("链接已复制")
            }
            // 在浏览器中打开
            4 -> {
                try {
                    _mActivity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(mBridgeWebView.url)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show("不支持打开")
                }
            }
            // 返回上一网页
            5 -> {
                mBridgeWebView.goBack()
            }
            // 显示下一网页
            6 -> {
                mBridgeWebView.goForward()
            }
            // 返回首页
            7 -> {
                mBridgeWebView.loadUrl(config!!.url)
            }
            // 关闭
            8 -> {
                exitPage()
            }
            // 打开Chrome调试功能
            9 -> {
                // Enables web-contents debugging through the static WebView switch and turns
                // LogUtils logging on; nothing in this class turns either off again.
                WebView.setWebContentsDebuggingEnabled(true)
                LogUtils.getConfig().setLogSwitch(true)
                ToastUtils.show("调试已开启")
            }
        }
    }

    /**
     * Lets AgentWeb destroy its web lifecycle before the view hierarchy is released. This throws
     * if initViews never assigned mAgentWeb.
     */
    override fun onDestroyView() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    /**
     * If titleView is not cached yet, it is looked up now. When the layout has no such view,
     * nothing changes.
     */
    fun setTitleText(title: String) {
        if (titleView == null) {
            titleView = findView(R.id.tv_common_title)
        }
        titleView?.text = title
    }

    fun setTitleBarVisible(visible: Boolean) {
        findView<ViewGroup?>(R.id.common_title)?.visibility = if(visible)View.VISIBLE else View.GONE
    }


    /**
     * Hook called from getSetting after the user agent is built. An override should call super to
     * keep DOM storage and the password setting, and must return the settings.
     */
    protected open fun configureWebSettings(webSettings: WebSettings): WebSettings {
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(2) // 安卓5.0 以后 https 图片不能混合 http
        }
        webSettings.setSavePassword(false)
        webSettings.setDomStorageEnabled(true)
        return webSettings
    }

    /**
     * Override to supply a different interceptor; the default only logs through
     * interceptPermission.
     */
    protected open fun getPermissionInterceptor(): PermissionInterceptor = PermissionInterceptor { s: String, array: Array<String>, s2: String ->
        interceptPermission(s, array, s2)
    }

    /**
     * When onShowFileChooser returns true, the implementer owns filePathCallback and must answer
     * it. onProgressChanged has an empty default, so implementers may skip it.
     */
    interface WebViewListener {
        fun onShowFileChooser(
            acceptType: Array<String>,
            filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>
        ): Boolean

        fun onProgressChanged(view: WebView, progress: Int) {}
    }

    companion object {
        /**
         * Serializes config into the arguments as JSON, so it survives fragment recreation;
         * initViews parses it back. This always creates the base class, so subclasses need their
         * own factory.
         */
        fun newInstance(config: MKWebConfig): MKX5WebViewFragment {
            val args = Bundle()
            args.putString("config", GsonUtil.toJson(config))
            val fragment = MKX5WebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // 可拖动的悬浮按钮，位移小于 touchSlop 时视为点击
    private class DragTouchListener(
        private val stackView: View,
        private val touchSlop: Int
    ) : View.OnTouchListener {
        /**
         * Offset from the finger to the view's position, captured on down, so the view keeps its
         * place under the finger while moving.
         */
        private var dragOffsetX = 0f
        private var dragOffsetY = 0f
        private var downRawX = 0f
        private var downRawY = 0f
        /**
         * Set true on down and cleared once the finger leaves the slop square; while it stays
         * true, lifting the finger counts as a click.
         */
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX
            val rawY = event.rawY

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = true
                    downRawX = rawX
                    downRawY = rawY
                    dragOffsetX = stackView.x - event.rawX
                    dragOffsetY = stackView.y - event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // Movement within the slop on both axes is ignored, e.g. with a slop of 12, a
                    // 5 px jitter keeps the gesture a click. Once the slop is exceeded, dragging
                    // stays false for the rest of the gesture, since only ACTION_DOWN sets it
                    // true.
                    if (abs(rawX - downRawX) < touchSlop && abs(rawY - downRawY) < touchSlop && dragging) {
                        dragging = true
                        return true
                    }
                    dragging = false
                    val parentView = stackView.parent

                    // Only the Y position is written to the view below, so the button slides
                    // vertically.
                    var newX = event.rawX + dragOffsetX
                    var newY = event.rawY + dragOffsetY

                    // Clamps so the whole button stays inside its parent: Y runs from 0 to parent
                    // height minus button height.
                    if (parentView is View) {
                        val constrainedX = newX.coerceAtLeast(0f)
                            .coerceAtMost((parentView.width - stackView.width).toFloat())
                        newX = constrainedX

                        val constrainedY = newY.coerceAtLeast(0f)
                            .coerceAtMost((parentView.height - stackView.height).toFloat())
                        newY = constrainedY
                    }

                    stackView.y = newY
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {

                    // This listener consumes every event it handles, so performClick here is what
                    // runs the onMoreButtonClick listener set in initViews.
                    if ((rawX - downRawX) < touchSlop && dragging) {
                        stackView.performClick()
                    }
                }

                else -> return false
            }
            return true
        }
    }
}
