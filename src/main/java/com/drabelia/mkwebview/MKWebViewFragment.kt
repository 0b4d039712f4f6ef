/*
 * Hosts a web page in a fragment through AgentWeb, using a FixedBridgeWebView so page scripts can
 * call native handlers by name. initViews reads an MKWebConfig from the arguments JSON, sets up
 * the title bar and the tool button, and finally calls initAgentWeb, which builds the web clients,
 * applies settings and registers bridge handlers. The config object is shared state: page events,
 * bridge messages, menu clicks and back handling all read it, and handleOrientation also writes to
 * it. Fullscreen video is tracked through customView and customViewCallback, and orientation is
 * shared with the host activity through OrientationViewModel.
 */
package com.drabelia.mkwebview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import app.user.session.AppSession
import com.coorchice.library.SuperTextView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.PermissionInterceptor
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
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs
import com.drabelia.mkwebview.model.MKWebConfig
import com.drabelia.mkwebview.model.OrientationViewModel
import com.drabelia.mkwebview.model.PointJs
import com.drabelia.mkwebview.moreview.MorePopBean
import com.drabelia.mkwebview.moreview.MorePopupView
import com.drabelia.mkwebview.R
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import kotlin.math.abs

/**
 * 网页容器Fragment
 */
open class MKWebViewFragment @JvmOverloads constructor(layoutId: Int = R.layout.fragment_mkwebview) :
    BaseFragment(layoutId), MorePopupView.OnMoreItemClickListener {
    companion object {
        private const val TAG = "MKWebViewFragment"

        /**
         * The config travels as JSON under the "config" key, and initViews parses that same key,
         * so both sides must use one name.
         */
        fun newInstance(config: MKWebConfig): MKWebViewFragment {
            val args = Bundle()
            args.putString("config", GsonUtil.toJson(config))
            val fragment = MKWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //region 公共属性

    /**
     * 组件
     */
    lateinit var bridgeWebView: FixedBridgeWebView
    /**
     * Assigned in initAgentWeb, which initViews calls last; the menu actions and onDestroyView
     * read it and need it assigned first.
     */
    lateinit var agentWeb: AgentWeb

    //endregion

    //region 私有属性

    /**
     * 监听
     */
    private var webViewListener: WebViewListener? = null

    /**
     * 网页标题控件
     */
    var titleView: TextView? = null
        /**
         * Set in initViews, or looked up lazily by setTitleText; onReceivedTitle writes to it when
         * web titles are enabled.
         */
        private set
    // -------- 全屏相关功能 --------
    private var customView: View? = null
    /**
     * Set together with customView by showCustomView and invoked by exitCustomView; a non-null
     * customView means a fullscreen view is attached to the decor view.
     */
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Scoped to the host activity through activityViewModels, so any fragment of that activity
     * sees the supportRotation flag that handleOrientation writes.
     */
    private val orientationViewModel: OrientationViewModel by activityViewModels()

    /**
     * 页面配置，默认给空配置
     */
    var config = MKWebConfig()

    // ============= WebChromeClient =============

    /**
     * webChromeClient
     */
    private val webChromeClient = object : MiddlewareWebChromeBase() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Only logs the alert; the base class decides how the dialog is shown.
            Log.i("Info", "onJsAlert:$url")
            return super.onJsAlert(view, url, message, result)
        }

        // 加载进度变化，进度大于0时更新关闭按钮
        override fun onProgressChanged(view: WebView, i: Int) {
            super.onProgressChanged(view, i)
            // The external listener sees each progress value first; at progress 1 or more the
            // close button is refreshed, so it reflects back history before the page finishes.
            webViewListener?.onProgressChanged2(view, i)
            Log.i("Info", "onProgressChanged:")
            if (i >= 1) {
                updateCloseButton()
            }
        }

        override fun onReceivedTitle(view: WebView, s: String?) {
            super.onReceivedTitle(view, s)

            // 配置为显示网页标题时，使用网页标题，没有则用配置的标题
            if (config.showWebTitle) {
                // A null title falls back to config.title; an empty but non-null title string is
                // shown as it is.
                titleView?.text =
                    s ?: config.title
            }
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Below API 21 this returns false, so no chooser is handled; otherwise the request
            // goes to the listener, which is normally the default one installed at the end of
            // initAgentWeb or one given through setWebViewListener.
            return if (Build.VERSION.SDK_INT >= 21) {
                if (webViewListener == null) {
                    super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                } else {
                    webViewListener!!.onShowFileChooser2(
                        fileChooserParams.acceptTypes, filePathCallback
                    )
                }
            } else false
        }
    }

    private fun handleDownload(
        downloadUrl: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long
    ) {
        // The download is not fetched here: the URL is handed to whatever app handles ACTION_VIEW
        // for it.
        Log.i(TAG, "WebViewClient -- setDownloadListener -- url:$downloadUrl")
        // With supportDownload off, the user only gets a toast and nothing is opened.
        if (!config.supportDownload) {
            ToastUtils.showToast("禁止下载")
            return
        }

        try {
            // If no app can view the URL, startActivity throws and the catch below shows a toast.
            _mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToast("不支持下载")
        }
    }
    //endregion


    // ================ 网页消息处理区 ===================
    /**
     * 处理后退消息
     */
    private fun handleBackMessage(data: String?, callback: CallBackFunction) {
        // Closes the page outright instead of stepping back through history as
        // onBackPressedSupport does.
        exitPage()
    }

    /**
     * 处理日志消息
     */
    private fun handleLogMessage(data: String, callback: CallBackFunction) {
        // 只输出长度小于1000的日志
        if (data.length < 1000) {
            // Messages of 1000 characters or more are dropped; for example, 999 characters are
            // logged and 1000 are not.
            LogUtils.log(data)
        }
    }

    /**
     * 处理原生埋点的逻辑
     */
    private fun handleSavePoint(data: String, callback: CallBackFunction) {
        // A null parse result skips saving, because the save block runs only through the safe call
        // on js.
        val js = GsonUtil.fromJson(data, PointJs::class.java)
        Log.i(TAG, "网页埋点 $data")
        js?.run {
            // Inside the builder, bare names refer to the record being saved, while this@run
            // refers to the parsed PointJs.
            PointNormal.save(cls) {
                operation_id = this@run.operationId
                handle_time = this@run.handleTime
                operation_type = this@run.operationType
                tea_id = this@run.teaId
                stu_id = this@run.stuId
                class_id = this@run.classId
                operation_type = this@run.operationType
                dy_data = GsonUtil.toJsonString(this@run.data)
            }
        }
    }

    /**
     * 处理原生互动埋点的逻辑
     */
    private fun handleInteractPoint(data: String, callback: CallBackFunction) {
        val work = GsonUtil.fromJson(data, PointWork::class.java)
        Log.i(TAG, "网页互动埋点 $data")
        work?.run {
            var workId = work_id
            // An empty work_id is replaced by the literal "work_id" before saving, so the record
            // never has an empty key.
            if (workId.isEmpty()) {
                workId = "work_id"
            }

            PointWork.save(cls, workId) {
                student_content = this@run.student_content
                teacher_content = this@run.teacher_content
                handle_time = this@run.handle_time
                type = this@run.type
                category = this@run.category
            }
        }
    }

    /**
     * 处理屏幕方向
     */
    private fun handleOrientation(data: String, callback: CallBackFunction) {
        // Only the three exact strings below are acted on; any other value is ignored.
        when (data) {
            "supportRotation" -> {
                orientationViewModel.supportRotation = true
                _mActivity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }

            "portrait" -> {
                // Portrait clears the landscape flag, so exitCustomView later restores portrait.
                config.portrait = true
                config.landscape = false
                orientationViewModel.supportRotation = false
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            "landscape" -> {
                // Landscape leaves config.portrait as it was, but exitCustomView checks landscape
                // before portrait, so after "portrait" and then "landscape" the page restores to
                // landscape.
                config.landscape = true
                orientationViewModel.supportRotation = false
                _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * 处理登出
     */
    private fun handleLogout(data: String, callback: CallBackFunction) {
        // The toast is shown first, then the app session is logged out.
        ToastUtils.showToast("登录失效，请重新登录")
        AppSession.logout()
    }

    /**
     * 返回点击
     */
    private fun onBackClick(it: View?) {
        // Unlike the close button, the back button goes through onBackPressedSupport, so web
        // history is consumed first.
        onBackPressedSupport()
    }

    /**
     * 关闭点击
     */
    private fun onCloseClick(it: View?) {
        exitPage()
    }

    /**
     * 更多按钮点击
     */
    private fun onMoreClick(it: View?) {
        // 更多弹出菜单
        val morePopList: List<MorePopBean> = arrayListOf(
            MorePopBean(51, "更多", "mkweb_icon_more"),
        ).filter {
            // The top row holds only entry 51, shown only if the config lists that id.
            config.containsIds(it.itemId)
        }


        val morePopBeanList: List<MorePopBean> = arrayListOf(
            MorePopBean(1, "刷新", "mkweb_icon_refresh"),
            MorePopBean(2, "清空缓存刷新", "mkweb_icon_cleanrefresh"),
            MorePopBean(3, "复制链接", "mkweb_icon_copy"),
            MorePopBean(4, "在浏览器中打开", "mkweb_icon_browser"),
            MorePopBean(5, "返回上一网页", "mkweb_icon_back"),
            MorePopBean(6, "显示下一网页", "mkweb_icon_forward"),
            MorePopBean(7, "返回首页", "mkweb_icon_home"),
            MorePopBean(8, "关闭", "mkweb_icon_close_b"),
            MorePopBean(9, "打开Chrome调试功能", "mkweb_icon_chrome")
        ).filter {
            // Entries are kept first by the ids the config allows, then by history state: 5 and 7
            // need back history and 6 needs forward history, so unusable actions are hidden.
            config.containsIds(it.itemId)
        }.filter {
            when (it.itemId) {
                5 -> bridgeWebView.canGoBack()
                6 -> bridgeWebView.canGoForward()
                7 -> bridgeWebView.canGoBack()
                else -> true
            }
        }

        // 标题
        val tittle = if (config.hiddenWebViewToolTitle) "" else "网页由 ${extractDomain(
            bridgeWebView.url
        )} 提供"

        // The item ids passed here come back through onItemClick, which this fragment handles as
        // the listener.
        MorePopupView.show(context, this, tittle, morePopList, morePopBeanList)
    }

    /**
     * 让工具按钮的高度与标题栏一致
     */
    private fun fitToolbarHeight(it: SuperTextView, group: ViewGroup) {
        val layoutParams = it.layoutParams
        // Copies the title bar's measured height; initViews calls this from a post so the height
        // is already laid out.
        layoutParams.height = group.height
        it.layoutParams = layoutParams
    }

    /**
     * 显示全屏视图
     */
    private fun showCustomView(view: View, callback: CustomViewCallback) {
        // The orientation switches to landscape before the check below, so it changes even when
        // the new view is rejected.
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // if a view already exists then immediately terminate the new one
        if (customView != null || view.parent != null) {
            // A view that already has a parent is also rejected, because adding a child that still
            // has a parent to the decor view throws IllegalStateException.
            callback.onCustomViewHidden()
            return
        }
        val decor = _mActivity.window.decorView as FrameLayout
        // The -1 values are MATCH_PARENT, so the video covers the whole window above the
        // fragment's content.
        decor.addView(view, FrameLayout.LayoutParams(-1, -1))
        customView = view
        customViewCallback = callback
    }

    /**
     * 退出页面，条件满足时出栈，否则finish
     */
    private fun exitPage() {
        // As the root fragment, the page ends the whole activity; otherwise only this fragment is
        // popped from the stack.
        if (fragmentDelegate.isRootFragment) {
            _mActivity.finish()
        } else {
            pop()
        }
    }


    //===================== 私有方法 ===================


    /**
     * 从url中获取域名
     */
    private fun extractDomain(url: String?): String {
        if (url == null) return ""

        val list: List<String>? = RegexUtils.getMatches("(?<=://)([\\w-]+\\.)+[\\w-]+(?<=/?)", url)
        return if (list.isNullOrEmpty()) "" else list[0].replace("/", "")
    }

    /**
     * 权限拦截，只记录日志，不拦截
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handlePermissionIntercept(
        url: String?,
        permissions: Array<String>?,
        action: String?
    ): Boolean {
        Log.i(
            TAG,
            "mPermissionInterceptor -- intercept -- permissions:" + Arrays.toString(
                permissions
            ) + " action:" + action
        )

        // Returning false means the request is not intercepted, so AgentWeb carries on with its
        // own permission handling.
        return false
    }

    /**
     * 获取一个URL中的协议头：Scheme
     */
    private fun extractScheme(url: String?): String {
        if (url == null) {
            return ""
        }
        val length = "://".length
        val index = url.indexOf("://")
        if (index < 0) {
            return url.substringBefore(':') + "://"
        }
        return url.substring(0, index + length)
    }

    private fun createWebSettingsClient(): IAgentWebSettings<*> {
        return object : AbsAgentWebSettings() {
            override fun toSetting(webView: WebView): IAgentWebSettings<*> {
                // The library defaults are applied first, and the tokens below are appended to
                // whatever user agent string they leave.
                super.toSetting(webView)
                // 在UserAgent中追加应用标识
                webSettings.userAgentString += " AndroidVersion(1)datedu "
                webSettings.userAgentString += " MKAPPJSVersion(1) "
                // This token carries config.productId plus the app's version name and code, joined
                // by commas.
                webSettings.userAgentString += " DrabeLiaAPP(android,1," + config.productId +
                        "," + AppInfoUtils.getVersionName() + "," + AppInfoUtils.getVersionCode() + ") "

                if (config.add17external) {
                    // An extra token is appended only when config.add17external is set.
                    webSettings.userAgentString += " 17Zuoye "
                }
                // Subclasses get the settings last through configureWebSettings, after the user
                // agent is complete.
                this@MKWebViewFragment.configureWebSettings(webSettings)

                return this
            }

            override fun bindAgentWebSupport(agentWeb: AgentWeb) {

            }

        }
    }


    private fun createChromeClient(): WebChromeClient {
        // This client handles fullscreen custom views; the page-level callbacks live in the
        // webChromeClient middleware that initAgentWeb adds through useMiddlewareWebChrome.
        return object : WebChromeClient() {
            override fun onHideCustomView() {
                super.onHideCustomView()
                // exitCustomView restores the configured orientation and detaches the fullscreen
                // view.
                exitCustomView()
            }


            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                showCustomView(view, callback)
            }
        }
    }

    /**
     * 创建client
     */
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * Built when the client object is created, so bridgeWebView must already be assigned;
             * initAgentWeb assigns it just before it calls this.
             */
            private val bridgeClient = BridgeWebViewClient(bridgeWebView)

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // The bridge client is forwarded each finished page, then the close button is
                // refreshed against the new history.
                bridgeClient.onPageFinished(view, url)
                Log.i(TAG, "WebViewClient -- onPageFinished -- url:$url")
                updateCloseButton()
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.i(TAG, "WebViewClient -- onPageStarted -- url:$url")
            }


            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // getErrorCode and getDescription on WebResourceError exist only from API 23, so
                // older devices skip this log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i(TAG, "WebViewClient -- onReceivedError -- request:" + request.url + " error:" + error.errorCode + " " + error.description)
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.i(
                        TAG,
                        "WebViewClient -- onReceivedHttpError -- requesturl:" + request.url + " errorResponse:" + errorResponse
                    )
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            /**
             * 网页协议交给bridge处理，其它协议尝试用外部应用打开
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i(TAG, "WebViewClient -- shouldOverrideUrlLoading -- url:$url")
                // Web, file and the two bridge schemes are decided by the bridge client, which
                // also handles messages from page scripts.
                if (url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("wvjbscheme://")
                    || url.startsWith("yy://")
                    || url.startsWith("file:///")
                ) {
                    return bridgeClient.shouldOverrideUrlLoading(view, url)
                } else {
                    // 首先拦截
                    if (config.isForbiddenProtocol(extractScheme(url))) {
                        ToastUtils.showToast("禁止打开此地址")
                    } else {
                        try {
                            // When no app handles the scheme, startActivity throws and a toast is
                            // shown instead.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            _mActivity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.showToast("不支持打开")
                        }
                    }
                    return true
                }
            }


        }
    }

    /**
     * 退出customView
     */
    private fun exitCustomView() {
        // Priority is landscape, then portrait, then supportRotation (sensor), then portrait on
        // tablets and landscape on other devices; this runs even when no custom view is showing.
        _mActivity.requestedOrientation =
            if (config.landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else if (config.portrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else if (config.supportRotation) ActivityInfo.SCREEN_ORIENTATION_SENSOR else if (ScreenUtils.isTablet()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        if (customView == null) {
            return
        }

        val decor = _mActivity.window.decorView as FrameLayout
        // The view is removed and the field cleared before the player is told the view is hidden.
        decor.removeView(customView)
        customView = null
        if (customViewCallback != null) {
            customViewCallback!!.onCustomViewHidden()
        }
        // The web view is made visible again in case it was hidden while the video was fullscreen.
        bridgeWebView.visibility = View.VISIBLE
    }

    /**
     * 初始化组件
     */
    private fun initAgentWeb(url: String?) {
        // The fragment's view must already exist, because webContent is dereferenced with !!
        // below; initViews meets this by calling from inside view setup.
        val webContent = view?.findViewById<FrameLayout>(R.id.fl_content)
        // agentWeb和bridge
        bridgeWebView = FixedBridgeWebView(context)

        // The builder wires the navigation client, the fullscreen chrome client, the permission
        // interceptor and the middleware chrome client, then uses our bridgeWebView and loads url
        // through go.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                webContent!!,
                -1,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                )
            ).useDefaultIndicator(
                -1,
                3
            )


            .setWebViewClient(createWebViewClient()) // 设置 WebViewClient.

            .setWebChromeClient(createChromeClient()) // WebChromeClient


            .setPermissionInterceptor(createPermissionInterceptor())


            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)


            .useMiddlewareWebChrome(webChromeClient)

            // 禁止打开其他应用
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)

            // 设置
            .setAgentWebWebSettings(createWebSettingsClient())

            .setWebView(bridgeWebView)

            // 创建web对象
            .createAgentWeb()
            .ready()
            .go(
                url
            )

        Log.i(TAG, "加载url = $url")


        bridgeWebView.isLongClickable = true
        // The listener returns true when supportLongClick is off, which consumes the long press so
        // the WebView's own long-press behaviour does not run.
        bridgeWebView.setOnLongClickListener { isLongClickDisabled(it) }


        // 去除滑动到边缘的效果
        agentWeb.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        // 禁止file URL访问其他文件
        agentWeb.agentWebSettings.webSettings.setAllowFileAccessFromFileURLs(false)
        agentWeb.agentWebSettings.webSettings.setAllowUniversalAccessFromFileURLs(false)
        agentWeb.agentWebSettings
            .webSettings.allowContentAccess = true //是否可在 Content Provider 中访问数据
        agentWeb.agentWebSettings.webSettings.allowFileAccess = true
        agentWeb.agentWebSettings.webSettings.useWideViewPort = true
        agentWeb.agentWebSettings.webSettings.loadWithOverviewMode = true //自适应屏幕
        // These settings are applied after the web view exists, on top of what toSetting set
        // earlier.
        agentWeb.agentWebSettings.webSettings.javaScriptEnabled = true
        agentWeb.agentWebSettings.webSettings.databaseEnabled = true
        agentWeb.agentWebSettings.webSettings.domStorageEnabled = true


        // Each string is asserted non-null, so a null value from the WebView throws
        // NullPointerException before handleDownload runs.
        bridgeWebView.setDownloadListener(DownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long ->
            handleDownload(
                url!!, userAgent!!, contentDisposition!!, mimetype!!, contentLength
            )
        })
        // Page scripts call these handlers by name. None of the six calls its callback, so callers
        // on the page get no response data.
        bridgeWebView.registerHandler("back") { data, callback ->
            handleBackMessage(
                data,
                callback
            )
        }
        bridgeWebView.registerHandler("datedulogi") { data, callback ->
            handleLogMessage(
                data,
                callback
            )
        }
        bridgeWebView.registerHandler("savepoint") { data, callback ->
            handleSavePoint(
                data,
                callback
            )
        }
        bridgeWebView.registerHandler("saveinteractpoint") { data, callback ->
            handleInteractPoint(
                data,
                callback
            )
        }
        bridgeWebView.registerHandler("orientation") { data, callback ->
            handleOrientation(
                data,
                callback
            )
        }
        bridgeWebView.registerHandler("applogout") { data, callback ->
            handleLogout(
                data,
                callback
            )
        }

        // A listener given through setWebViewListener beforehand is kept; the default file chooser
        // below is installed only when none is set.
        webViewListener = webViewListener ?: object : WebViewListener {
            override fun onShowFileChooser2(
                acceptType: Array<String>,
                filePathCallback: ValueCallback<Array<Uri>>
            ): Boolean {
                if (context == null) {
                    return true
                }
                // 需要相机、读写权限
                PermissionUtils.requestWithRationale(ActivityUtils.getTopActivity(),
                    true,
                    {
                        try {
                            // These paths create fixed-name files, so each capture writes to the
                            // same two locations.
                            val imageFile = File(
                                getImageCachePath()
                            )
                            val videoFile = File(
                                getVideoCachePath()
                            )
                            var imageUri: Uri
                            var videoUri: Uri
                            // From API 24 the camera gets content URIs from FileProvider, because
                            // file URIs passed in intents there throw FileUriExposedException. The
                            // authority must match the one declared for the app's FileProvider.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                val authority = context!!.packageName + ".fileProvider"
                                imageUri =
                                    FileProvider.getUriForFile(_mActivity, authority, imageFile)
                                videoUri =
                                    FileProvider.getUriForFile(_mActivity, authority, videoFile)
                            } else {
                                imageUri = Uri.fromFile(imageFile)
                                videoUri = Uri.fromFile(videoFile)
                            }
                            val cameraIntents: MutableList<Intent> = ArrayList()
                            if (acceptsType(
                                    acceptType,
                                    "image/*"
                                )
                            ) { // image
                                val captureIntent =
                                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                if (captureIntent.resolveActivity(
                                        context!!.packageManager
                                    ) != null
                                ) {
                                    // The output URI is attached only when a camera app resolves,
                                    // but the capture intent is still added to the list.
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                                }
                                cameraIntents.add(captureIntent)
                            }
                            if (acceptsType(
                                    acceptType,
                                    "video/*"
                                )
                            ) { // video
                                val captureIntent =
                                    Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                if (captureIntent.resolveActivity(
                                        context!!.packageManager
                                    ) != null
                                ) {
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                                }
                                cameraIntents.add(captureIntent)
                            }
                            val i1 = Intent(Intent.ACTION_GET_CONTENT)
                            i1.addCategory(Intent.CATEGORY_OPENABLE)
                            if (acceptType.isEmpty() || (acceptType.size == 1 && acceptType[0].isEmpty())) {
                                i1.type = "*/*"
                            } else if (acceptType.size == 1) {
                                i1.type = acceptType[0]
                            } else {
                                i1.type = "*/*"
                                i1.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                            }
                            cameraIntents.add(i1)
                            val i2 =
                                Intent(Intent.ACTION_PICK, MediaStore.getMediaScannerUri())
                            // The pick intent follows the same type rules as the GET_CONTENT
                            // intent above.
                            if (acceptType.isEmpty() || (acceptType.size == 1 && acceptType[0].isEmpty())) {
                                i2.type = "*/*"
                            } else if (acceptType.size == 1) {
                                i2.type = acceptType[0]
                            } else {
                                i2.type = "*/*"
                                i2.putExtra(Intent.EXTRA_MIME_TYPES, acceptType)
                            }
                            // The chooser is based on the pick intent, and the capture and
                            // GET_CONTENT intents are added as extra choices through
                            // EXTRA_INITIAL_INTENTS.
                            val chooserIntent = Intent.createChooser(i2, "选择文件")
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                cameraIntents.toTypedArray())


                            val finalImageUri = imageUri
                            val finalVideoUri = videoUri
                            ActivityLauncher.from(this@MKWebViewFragment)
                                .startForResult(chooserIntent) { resultCode, data ->
                                    // Check that the response is a good one
                                    if (resultCode == Activity.RESULT_OK) {
                                        // A returned data URI is used first, for picks from a
                                        // gallery or file app.
                                        val uri = data?.data
                                        if (uri != null) {
                                            Log.v(
                                                TAG,
                                                TAG + " # result.getPath()=" + uri.path
                                            )
                                            filePathCallback.onReceiveValue(arrayOf(uri))
                                        } else if (FileUtils.isFileExists(imageFile.absolutePath) && imageFile.length() > 0) {
                                            // 没有返回数据时，使用拍摄的照片或视频
                                            Log.v(
                                                TAG,
                                                TAG + " # result.getPath()=" + finalImageUri
                                            )
                                            filePathCallback.onReceiveValue(arrayOf(finalImageUri))
                                        } else {
                                            Log.v(
                                                TAG,
                                                TAG + " # result.getPath()=" + finalVideoUri
                                            )
                                            filePathCallback.onReceiveValue(arrayOf(finalVideoUri))
                                        }
                                    } else {
                                        // On cancel an empty array is passed, which closes the
                                        // page's file request without a file.
                                        filePathCallback.onReceiveValue(emptyArray())
                                    }
                                }
                        } catch (e: Exception) {
                            // Any failure while building the intents also resolves the request
                            // empty and shows the exception message.
                            filePathCallback.onReceiveValue(emptyArray())
                            ToastUtils.showToast(e.localizedMessage)
                        }
                    },
                    {
                        // On denial the request is resolved empty, so the page is not left
                        // waiting.
                        filePathCallback.onReceiveValue(emptyArray())
                        ToastUtils.showToast("没有权限选择文件")
                    }, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

                // Returning true tells the WebView this fragment owns the chooser and will deliver
                // the result through filePathCallback.
                return true
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // 设置空的VmPolicy，不检测file://形式的Uri
        val difBuilder = StrictMode.VmPolicy.Builder()
        // Applying the built policy replaces any earlier VM policy for the whole process.
        StrictMode.setVmPolicy(difBuilder.build())
        difBuilder.detectFileUriExposure()


        // 传递的config
        (arguments)?.run {
            // If the arguments are missing or the JSON does not parse, config stays the default
            // MKWebConfig.
            GsonUtil.fromJson(getString("config"), MKWebConfig::class.java)?.run {
                config = this
            }
        }

        // 右上角工具栏，根据配置决定显示隐藏
        val webTool = view?.findViewById<SuperTextView>(R.id.tv_right_title)
        // 标题栏，根据配置决定显示隐藏
        val titleBar = view?.findViewById<ViewGroup>(R.id.common_title)

        // Title bar and tool button visibility come only from config, before any page loads.
        titleBar?.visibility = if (config.showNav) View.VISIBLE else View.GONE
        webTool?.visibility = if (config.showWebViewTool) View.VISIBLE else View.GONE

        // 初始化标题
        titleView = view?.findViewById(R.id.tv_common_title)
        titleView?.run {
            text = config.title
        }

        // 点击监听
        view?.findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackClick(it) }
        view?.findViewById<View>(R.id.iv_close)?.setOnClickListener { onCloseClick(it) }
        webTool?.setOnClickListener { onMoreClick(it) }

        // The tool button is styled in two ways: docked into the title bar with no border or drag,
        // or floating with a border, a translucent fill and vertical dragging.
        if (config.showWebViewTool) {
            // 有标题栏，吸附在标题栏上
            if (config.showNav) {
                webTool?.run {
                    setTextColor(Color.WHITE)
                    setStrokeColor(0)
                    setStrokeWidth(0f)
                    setSolid(0)
                    setCorner(0f)
                    // Removing the touch listener disables dragging while the button sits in the
                    // title bar.
                    this.setOnTouchListener(null)
                }
                // Posting waits for the title bar's layout, so fitToolbarHeight reads a real
                // height instead of 0.
                titleBar?.post {
                    webTool?.run {
                        fitToolbarHeight(this, titleBar)
                    }
                }

            } else {
                // 无标题栏，浮动
                webTool?.run {
                    setTextColor("#777777".parseColor())
                    setStrokeColor("#DDDDDD".parseColor())
                    setStrokeWidth(R.dimen.dp_1.getDimenPixelSize().toFloat())
                    setSolid("#AFFFFFFF".parseColor())
                    setCorner(R.dimen.dp_5.getDimenPixelSize().toFloat())

                    // 设置可拖动
                    setOnTouchListener(
                        DragTouchListener(
                            this,
                            R.dimen.dp_18.getDimenPixelSize() / 4
                        )
                    )
                }
            }
        }

        // 隐藏或显示状态栏
        if (config.hiddenWindowsBar) {
            // The bars are hidden and the translucent status flag is added to the window as well.
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()

            // 同时还要加一个标志位
            _mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            // 无标题栏时状态栏使用黑色
            if(!config.showNav){
                // Without a nav bar the status bar is painted black, with dark-mode handling
                // turned on.
                ImmersionBar.with(this).statusBarColor(android.R.color.black).autoDarkModeEnable(true).init()
            }
        }

        // 初始化webView
        initAgentWeb(config.url)
    }


    /**
     * Tells a tap from a drag on the floating tool button; only the vertical position is ever
     * moved, within the parent's height.
     */
    private class DragTouchListener(
        private val view: View,
        private val touchSlop: Int
    ) : View.OnTouchListener {
        private var offsetX = 0f
        private var offsetY = 0f

        private var downRawX = 0f
        private var downRawY = 0f
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val parentView = view.parent
            val rawX = event.rawX
            val rawY = event.rawY

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = true
                    downRawX = rawX
                    downRawY = rawY
                    // The offset keeps the grab point under the finger; for example, view.y 200
                    // and rawY 500 give offsetY -300, so moving to rawY 560 puts the top at 260.
                    offsetX = view.x - event.rawX
                    offsetY = view.y - event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // dragging stays true only while the finger remains within the slop on both
                    // axes; once either axis reaches the slop it becomes false and stays false, so
                    // every later move repositions the view. For example, with slop 13, a 5 px
                    // move is just consumed and a 20 px move starts dragging.
                    if (abs(rawX - downRawX) >= touchSlop || abs(rawY - downRawY) >= touchSlop || !dragging) {
                        dragging = false
                        var left = event.rawX + offsetX
                        var top = event.rawY + offsetY
                        // 限制在父布局范围内，只在竖直方向拖动
                        if (parentView is View) {
                            left = left.coerceAtLeast(0f)
                                .coerceAtMost((parentView.width - view.width).toFloat())
                            // The top is clamped to the range from 0 to parent height minus view
                            // height; for example, parent 1000 and view 80 give 0 to 920.
                            top = top.coerceAtLeast(0f)
                                .coerceAtMost((parentView.height - view.height).toFloat())
                        }

                        view.y = top
                    } else {
                        dragging = true
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A click fires only if the gesture never left the slop, so a finished drag
                    // does not also count as a tap.
                    if (rawX - downRawX < touchSlop && dragging) {
                        view.performClick()
                    }
                }

                else -> return false
            }

            return true
        }
    }

    /**
     * 更新关闭按钮
     */
    protected fun updateCloseButton() {
        // The close button shows only when there is history to go back through and backAlwaysClose
        // is off, because otherwise back already closes the page. It is refreshed on load progress
        // and on page finish.
        view?.findViewById<View>(R.id.iv_close)?.visibility =
            if (!config.backAlwaysClose && bridgeWebView.canGoBack()) View.VISIBLE else View.GONE
    }


    /**
     * WebView事件监听
     */
    interface WebViewListener {
        /**
         * 进度发生变化回调
         */
        fun onProgressChanged2(view: WebView, i: Int) {}

        /**
         * 显示文件选择器
         */
        fun onShowFileChooser2(
            acceptType: Array<String>,
            filePathCallback: ValueCallback<Array<Uri>>
        ): Boolean
    }

    /**
     * 是否接受该type
     */
    fun acceptsType(acceptTypes: Array<String>, acceptType: String): Boolean {
        // An empty accept list means the page allows any type, so every type matches.
        if (acceptTypes.isEmpty()) {
            return true
        }

        for (typePattern in acceptTypes) {
            if (typePattern == acceptType ||
                typePattern == "*/*" ||
                typePattern.isEmpty()) {
                return true
            }
        }

        return false
    }


    //===================== 公共方法 ===================

    /**
     * 设置监听
     */
    fun setWebViewListener(webViewListener: WebViewListener) {
        // A listener set before initAgentWeb replaces its default file chooser; one set later
        // overwrites the default in place.
        this.webViewListener = webViewListener
    }

    /**
     * 设置标题
     */
    fun setTitleText(title: String) {
        // If the fragment's view does not exist yet, the lookup gives null and the title is not
        // applied.
        if (titleView == null) {
            titleView = view?.findViewById(R.id.tv_common_title)
        }

        titleView?.text = title

    }


    /**
     * 后退
     */
    override fun onBackPressedSupport(): Boolean {
        // Back first walks web history unless backAlwaysClose is set; otherwise the page exits,
        // with a confirm dialog when finishAlter is on. It always returns true, so the host never
        // handles back itself.
        if ((!config.backAlwaysClose) && bridgeWebView.canGoBack()) {
            bridgeWebView.goBack()
        } else {
            if (config.finishAlter) {
                PopupDialogs.showCancelableDialog(context, "是否关闭页面") { exitPage() }
            } else {
                exitPage()
            }
        }
        return true
    }

    /**
     * 设置标题栏是否显示
     */
    fun setTitleBarVisible(isShow: Boolean) {
        // Looks up the view each time, so before the view exists this does nothing.
        view?.findViewById<ViewGroup>(R.id.common_title)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * 功能：获取缓存路径
     */
    open fun getFilesDirPath(): String {
        // All capture files live under the app's internal files directory; subclasses can override
        // this to move them.
        return AppContextHolder.getApp().filesDir.absolutePath
    }

    /**
     * 功能：获取图片缓存路径
     */
    open fun getImageCachePath(): String {
        // The file is created up front, so FileProvider has an existing file to build the URI
        // from.
        val imageCachePath = getFilesDirPath() + "/webview_image.jpg"
        FileUtils.createFile(imageCachePath)
        return imageCachePath
    }

    /**
     * 功能：获取视频保存路径
     */
    open fun getVideoCachePath(): String {
        val filesDirPath: String = getFilesDirPath() + "/webview_video.mp4"
        FileUtils.createFile(filesDirPath)
        return filesDirPath
    }

    /**
     * 长按
     */
    private fun isLongClickDisabled(view: View): Boolean {
        // Returning true consumes the long press, so supportLongClick false suppresses the
        // WebView's long-press behaviour.
        return !config.supportLongClick
    }


    /**
     * 权限拦截器
     */
    protected open fun createPermissionInterceptor(): PermissionInterceptor {
        // Subclasses can override this to replace the logging-only interceptor.
        return PermissionInterceptor { url, permissions, action ->
            handlePermissionIntercept(
                url, permissions, action
            )
        }
    }

    /**
     * 菜单被点击的回调
     */
    override fun onItemClick(itemId: Int) {
        // The ids match the MorePopBean ids built in onMoreClick.
        when (itemId) {
            1 -> agentWeb.urlLoader.reload()
            // Both caches are cleared in Coroutine.async; on success the page blanks and then
            // reloads config.url, so it comes back at the starting address rather than the current
            // one.
            2 -> Coroutine.async {
                WebCacheUtil.clearWebViewCache()
                com.just.agentweb.AgentWebConfig.clearDiskCache(AppContextHolder.getApp())
            }.onSuccess {
                agentWeb.urlLoader.loadUrl("about:blank")
                agentWeb.urlLoader.loadUrl(config.url)
            }
            3 -> {
                // If the clipboard service is unavailable, nothing is copied but the toast still
                // shows.
                val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = ClipData.newPlainText(null, bridgeWebView.url)
                cmb?.setPrimaryClip(clipData)
                ToastUtils.showToast("链接已复制")
            }

            4 -> try {
                // Opens the current URL in an external app; if no app handles it, a toast is
                // shown.
                _mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bridgeWebView.url)))
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast("不支持打开")
            }

            5 -> bridgeWebView.goBack()
            6 -> bridgeWebView.goForward()
            // "Home" means the URL the fragment was opened with, not the first page in history.
            7 -> bridgeWebView.loadUrl(config.url)
            8 -> exitPage()
            9 -> {
                // WebView debugging is a static switch, so it applies to every WebView in the
                // process, and app logging is turned on as well.
                WebView.setWebContentsDebuggingEnabled(true)
                LogUtils.Companion.getInstance().enabled = true
                ToastUtils.showToast("调试已开启")
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        // The AgentWeb lifecycle is destroyed before the view hierarchy goes, so the web view is
        // released while it is still attached.
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }

    /**
     * 配置WebSettings
     */
    protected open fun configureWebSettings(webSettings: WebSettings): WebSettings {
        // 延伸配置
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, compatibility mode lets HTTPS pages load some HTTP subresources instead
            // of blocking all mixed content.
            webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Passwords are not saved and DOM storage is on; the same settings object is returned so
        // overrides can chain onto it.
        webSettings.savePassword = false
        webSettings.domStorageEnabled = true
        return webSettings
    }


}
