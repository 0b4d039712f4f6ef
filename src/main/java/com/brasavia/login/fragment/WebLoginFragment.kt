/*
 * Hosts a web sign-in page for one login channel inside an AgentWeb view and turns the page's
 * result into a native login. The channel arrives as an int argument from newInstance. initViews
 * resolves it, has configureChannel fill the shared webConfig with the page URL and title, builds
 * the AgentWeb, and for some channels adds a user-agent marker and the JsBridge object. The page
 * hands back credentials in one of two ways: a JsBridge call, or a URL caught in
 * shouldOverrideUrlLoading. loginByTokenId, loginByUserId or loginByTgt then chain LoginAPI calls,
 * save the session and call LoginHelper.onLoginSucceeded. fromChannel, webConfig and mAgentWeb are
 * shared by all of these, and initViews must run before any callback reads them.
 */
package com.brasavia.login.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi

import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.AppPrefs
import com.brasavia.common.utils.EventReporter
import com.brasavia.login.R
import com.brasavia.login.api.LoginAPI
import com.brasavia.login.databinding.FragmentNjeduLoginBinding
import com.brasavia.login.helper.LoginHelper
import com.brasavia.login.helper.WebCacheHelper
import com.gyf.immersionbar.ImmersionBar
import com.hi.dhl.binding.viewbind
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.PermissionInterceptor
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.model.MKWebConfig
import com.rxjava.rxlife.life
import app.user.session.UserSession

import io.reactivex.Observable

// AgentWeb 多渠道登录
class WebLoginFragment : BaseLoginFragment(), View.OnClickListener {
    companion object {
        /**
         * The channel is stored as its int value under "LOGIN_CHANNEL", and initViews turns it
         * back into an AppLoginChannel with valueInt.
         */
        fun newInstance(
            isOpenStart: Boolean,
            fromChannel: AppLoginChannel
        ): WebLoginFragment {
            val fragment = WebLoginFragment()
            val bundle = Bundle()
            bundle.putBoolean("isOpenStart", isOpenStart)
            bundle.putInt("LOGIN_CHANNEL", fromChannel.value)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding: FragmentNjeduLoginBinding by viewbind()
    /**
     * Assigned only in initViews; reading it earlier, for example from onClick or JsBridge, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAgentWeb: AgentWeb
    private lateinit var fromChannel: AppLoginChannel

    /**
     * Each read tries four sources in turn until one is non-empty: the stored preference,
     * DeviceUtils.getDeviceId, getBackupDeviceId, then a TimeUtil-generated id. Whatever it finds
     * is written back to AppPrefs, so later reads return the stored value. For example, if the
     * preference and the primary id are empty and the backup returns X, X is saved and returned.
     */
    private val deviceId: String
        get() {
            var deviceId = AppPrefs.getDeviceId()
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getDeviceId()
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getBackupDeviceId()
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = TimeUtil.generateId()
            }
            AppPrefs.setDeviceId(deviceId)
            return deviceId
        }

    override val layoutId: Int
        get() = R.layout.fragment_njedu_login

    override fun initViews() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .init()

        // The non-null assertion throws if the inflated layout has no iv_back view.
        findView<View>(R.id.iv_back)!!.setOnClickListener(this)

        //获取登录来源
        val bundle = arguments
        // Without arguments the channel stays iClass30. That channel is not matched in
        // configureChannel, so it only gets the fallback title.
        fromChannel = AppLoginChannel.iClass30
        if (bundle != null) {
            fromChannel =
                AppLoginChannel.valueInt(bundle.getInt("LOGIN_CHANNEL"))
        }
        // Must run before the title is set and before go(), because both read the webConfig this
        // call fills.
        configureChannel(fromChannel)
        binding.mCommonHeaderView.setTitle(webConfig.title)

        // The settings come from AgentWebSetup through createAgentWebClient. The webViewClient
        // field below is installed here, so its callbacks see every page this view loads.
        val builder = AgentWeb.with(this)
            .setAgentWebParent(
                binding.rlContent,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator(-1, 3)
            .setAgentWebWebSettings(createAgentWebClient()) //IAgentWebSettings
            .setWebViewClient(webViewClient) //WebViewClient
            .setWebChromeClient(WebChromeClient()) //WebChromeClient
            .setPermissionInterceptor(permissionInterceptor)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(R.layout.web_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
        mAgentWeb = builder.go(webConfig.url)

        mAgentWeb.agentWebSettings.webSettings.setDomStorageEnabled(true)
        mAgentWeb.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        // For these three channels, "; suc_pad" on tablets or "; suc_app" otherwise is appended to
        // the existing user agent, and JsBridge is exposed to page scripts as window.Android.
        // JsBridge.loginSuccess later reads the user agent back and looks for this marker.
        when (fromChannel) {
            AppLoginChannel.AhjyglTelit,
            AppLoginChannel.AhjyglDatedu,
            AppLoginChannel.ShenMu -> {
                val terminalName: String = if (ScreenUtils.isPad()) {
                    "suc_pad"
                } else {
                    "suc_app"
                }
                val userAgentString = mAgentWeb.agentWebSettings.webSettings.userAgentString
                mAgentWeb.agentWebSettings.webSettings
                    .userAgentString = "$userAgentString; $terminalName"
                mAgentWeb.jsInterfaceHolder.addJavaObject("Android", JsBridge())
            }

            // The same bridge is exposed as window.sso; its funCallback method leads to
            // loginByTokenId.
            AppLoginChannel.NjeduJlwx -> {
                mAgentWeb.jsInterfaceHolder.addJavaObject("sso", JsBridge())
            }

            else -> {
            }
        }
        mAgentWeb.webCreator.webView.isLongClickable = true
        // The listener returns true, which consumes every long press so the WebView's default
        // long-press handling does not run.
        mAgentWeb.webCreator.webView.setOnLongClickListener { true }
        binding.llRefresh.setOnClickListener(this)
    }

    /**
     * The info row is hidden and cleared first. It is shown again only when this fragment's
     * channel matches the saved login channel and UserSession has a user bean. The text reads
     * realname(loginName): with realname "A" and login name "a01" it shows "A(a01)".
     */
    override fun updateLoginInfo() {
        super.updateLoginInfo()
        hideSoftInput()
        binding.llInfo.visibility = View.GONE
        binding.tvUserInfo.text = ""
        if (fromChannel != AppConfig.getLoginChannel()) {
            return
        }
        val userInfoModel = UserSession.userBean ?: return
        binding.llInfo.visibility = View.VISIBLE
        binding.btnLogin.setOnClickListener(this)
        // loginName is a val assigned exactly once on each path; the early return in the Ahjygl
        // branch keeps the later assignment from running a second time.
        val loginName: String
        when (fromChannel) {
            AppLoginChannel.AhjyglTelit,
            AppLoginChannel.AhjyglDatedu -> {
                // For the two Ahjygl channels the login name comes from the saved LoginUserBean.
                // Without one, they fall through to user_name like the other channels.
                if (UserSession.loginUser != null) {
                    val loginUserBean: LoginUserBean = UserSession.loginUser!!
                    loginName = loginUserBean.loginName
                    binding.tvUserInfo.text = String.format(
                        "%s(%s)", userInfoModel.realname, loginName
                    )
                    return
                }
            }

            else -> {
            }
        }
        loginName = userInfoModel.user_name
        binding.tvUserInfo.text = String.format(
            "%s(%s)", userInfoModel.realname, loginName
        )
    }

    /**
     * Mutates the shared webConfig and returns that same instance. The three CAS-style channels
     * put the encoded deviceId and themeType "2" on tablets or "1" otherwise into the URL.
     * Evaluating deviceId here also persists it. Other known channels use fixed URLs, and the
     * fallback sets only the title, leaving webConfig.url as it was.
     */
    fun configureChannel(loginChannel: AppLoginChannel): MKWebConfig {
        when (loginChannel) {
            AppLoginChannel.AhjyglTelit -> {
                webConfig.url =
                    String.format(
                        "http://open.edu-cloud.example/sso-oauth/client/login?deviceId=%s&themeType=%s",
                        TimeUtil.encode(deviceId), (if (ScreenUtils.isPad()) "2" else "1")
                    )
                webConfig.title = "星河学堂 1"
            }
            AppLoginChannel.AhjyglDatedu -> {
                webConfig.url =
                    String.format(
                        "http://open.edu-cloud.example/sso-oauth/client/login?deviceId=%s&themeType=%s",
                        TimeUtil.encode(deviceId), (if (ScreenUtils.isPad()) "2" else "1")
                    )
                webConfig.title = "星河学堂 C30"
            }
            AppLoginChannel.QQEdu -> {
                webConfig.url =
                    "https://files.example/resource/common/html/zhiqilogin.html?service_domain=https://service.example"
                webConfig.title = "腾讯教育号"
            }
            AppLoginChannel.ShenMu -> {
                webConfig.url =
                    String.format(
                        "http://www.county-cloud.example/sso-oauth/client/login?deviceId=%s&themeType=%s",
                        TimeUtil.encode(deviceId), (if (ScreenUtils.isPad()) "2" else "1")
                    )
                webConfig.title = "青岚学习站"
            }

            AppLoginChannel.NjeduJlwx -> {
                webConfig.url = "https://sso.city.example/SignInapp.aspx"
                webConfig.title = "晨曦学苑"
            }

            AppLoginChannel.DsyzZhxy -> {
                webConfig.url = "https://school.example/sso_mobile.html"
                webConfig.title = "智慧校园融合平台"
            }
            AppLoginChannel.Lhq -> {
                webConfig.url =
                    "https://campus.example/000000/000000-00000/Login/index.html?domain=https://service.example"
                webConfig.title = "松溪学习门户"
            }
            else -> {
                webConfig.title = "登录渠道错误"
            }
        }
        return webConfig
    }

    /**
     * Created at construction, but fromChannel is read only inside the callbacks, which run after
     * initViews has assigned it.
     */
    private var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, s: String?) {
            super.onPageFinished(view, s)
            // After each page finishes, this defines a global oauthCall object whose loginSuccess
            // forwards to window.Android.loginSuccess, the JsBridge registered under "Android" in
            // initViews. It is injected again on every page finish because each new page starts
            // with a fresh script context.
            if (fromChannel == AppLoginChannel.AhjyglTelit || fromChannel == AppLoginChannel.AhjyglDatedu || fromChannel == AppLoginChannel.ShenMu) {
                view?.evaluateJavascript(
                    ("var oauthCall="
                            + "{loginSuccess:function(loginName,tgt){"
                            + "window.Android.loginSuccess(loginName,tgt)"
                            + "}}"),
                    null
                )
            }
            Log.i("WebLoginFragment", "AgentWeb onPageFinished  mUrl:$s")
        }

        // super is not called; the callback only logs.
        override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
            Log.i("WebLoginFragment", "AgentWeb mUrl:$s onPageStarted  target:$s")
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // The request/error overload and error.errorCode exist from API 23, so older devices
            // skip this body. Only main-frame failures are logged; subresource errors are ignored.
            if (Build.VERSION.SDK_INT >= 23) {
                if (request.isForMainFrame) {
                    when (error.errorCode) {
                        ERROR_HOST_LOOKUP,
                        ERROR_CONNECT -> {
                        }
                        else -> {
                        }
                    }
                    Log.i(
                        "WebLoginFragment",
                        "AgentWeb onReceivedError,errorCode : " + error.errorCode + " ,url : " + request.url
                    )
                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        // Only logs the URL. It returns the default result, so the WebView loads the resource
        // normally.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            Log.i("WebLoginFragment", "AgentWeb shouldInterceptRequest  mUrl:" + request.url)
            return super.shouldInterceptRequest(view, request)
        }

        // Delegates to the String overload, so the login URL detection below runs on both old and
        // new WebView APIs.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return shouldOverrideUrlLoading(view, request.url.toString() + "")
        }

        // For QQEdu, everything after "/sso/funCallback=" is decoded with TimeUtil.decode, parsed
        // as a JSON map, and its "id" value is used as the user id. For DsyzZhxy, everything after
        // "/sso/userid=" is used directly, so ".../sso/userid=42" yields "42". In both cases the
        // login starts asynchronously, and the default navigation result is still returned.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.i("WebLoginFragment", "AgentWeb shouldOverrideUrlLoading  mUrl:$url")
            if (fromChannel == AppLoginChannel.QQEdu) {
                val contain = "/sso/funCallback="
                if (url.contains(contain)) {
                    val result = url.substring(url.indexOf(contain) + contain.length)
                    val dataJson = TimeUtil.decode(result)
                    val jsonObject = GsonUtil.jsonToMap(dataJson)
                    val userId = jsonObject["id"].toString()
                    loginByUserId(userId)
                }
            } else if (fromChannel == AppLoginChannel.DsyzZhxy) {
                val contain = "/sso/userid="
                if (url.contains(contain)) {
                    val result = url.substring(url.indexOf(contain) + contain.length)
                    loginByUserId(result)
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
    /**
     * Filled by configureChannel. Its url is read again when the refresh button reloads the page.
     */
    val webConfig = MKWebConfig()
    /**
     * AgentWebSetup keeps the library's default WebView settings.
     */
    fun createAgentWebClient(): IAgentWebSettings<*> {
        return AgentWebSetup()
    }

    /**
     * Every permission request from the page is passed to PermissionUtils against the top
     * activity. Both callbacks are empty, so the result is not acted on here, and the lambda
     * returns false for every request.
     */
    private val permissionInterceptor = PermissionInterceptor { url, permissions, action ->
        PermissionUtils.requestWithTopActivity(
            { },
            { },
            *permissions
        )
        false
    }

    /**
     * Refresh clears all web cache first. Inside the callback it loads about:blank to drop the
     * current page, then reloads webConfig.url so the login page is fetched fresh.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_back) {
            pop()
        } else if (id == R.id.btn_login) {
            LoginHelper.login(_mActivity, false, fromChannel)
        } else if (id == R.id.ll_refresh) {
            WebCacheHelper.clearAllWebCache {
                mAgentWeb.urlLoader.loadUrl("about:blank")
                mAgentWeb.urlLoader.loadUrl(webConfig.url)
            }
        }
    }

    /**
     * The token is resolved to user info, then checkUserEnabled runs on that user's id. Its result
     * is discarded by mapping back to userInfoModel, so only its errors matter. Finally, user
     * details are fetched and attached. life(this) ties the subscription to this fragment's
     * lifecycle.
     */
    @SuppressLint("CheckResult")
    private fun loginByTokenId(toKenID: String) {
        LoginAPI.getUserInfoByJlwxTokenId(toKenID)
            .flatMap { userInfoModel ->
                LoginAPI.checkUserEnabled(userInfoModel.data.id).map { userInfoModel }
            }
            .flatMap { userInfoModel ->
                LoginAPI.getUserInfo(userInfoModel.data.id)
                    .flatMap { userDetailModel ->
                        userInfoModel.userDetailModel = userDetailModel
                        Observable.just(userInfoModel)
                    }
            }
            .compose(RxTransformer.showLoading())
            .life(this)
            .subscribe(
                { userInfoModel ->
                    val loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
                    // The channel is saved before the session beans so later reads of the login
                    // channel match this login.
                    AppConfig.setLoginChannel(fromChannel)
                    loginUserInfoBean.TokenID = toKenID
                    userInfoModel.loginUserInfoBean = loginUserInfoBean
                    userInfoModel.isLogin = true

                    val loginUserBean = LoginUserBean()
                    loginUserBean.tokenID = toKenID
                    loginUserBean.isLogin = true
                    UserSession.saveLoginUser(loginUserBean)

                    // The stored user model is read here and passed, alongside the new user's
                    // fields, to reportLogin; if it is null, its two fields pass as null.
                    val currentUserInfoBean = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
                    EventReporter.reportLogin(
                        userInfoModel.data.user_name,
                        userInfoModel.data.realname,
                        userInfoModel.data.mobile,
                        userInfoModel.data.id,
                        userInfoModel.data.schoolid,
                        currentUserInfoBean?.data?.user_name,
                        currentUserInfoBean?.data?.id
                    )
                    LoginHelper.saveLoginPoint(userInfoModel)
                    LoginHelper.onLoginSucceeded(_mActivity, userInfoModel, false, true, "", false)
                }, { throwable ->
                    ToastUtils.showToast(throwable.message)
                    // Only the token path clears the WebView cache on failure; the other two login
                    // paths only show a toast.
                    mAgentWeb.clearWebCache()
                }
            )
    }

    /**
     * The value returned by checkUserEnabled feeds getLoginUserInfo, while the detail lookup uses
     * the original userId string. On success the session is saved as LoginUserBean(userId), with
     * no token or tgt.
     */
    private fun loginByUserId(userId: String) {
        LoginAPI.checkUserEnabled(userId)
            .flatMap { LoginAPI.getLoginUserInfo(it) }
            .flatMap { userInfoModel ->
                LoginAPI.getUserInfo(userId)
                    .flatMap { userDetailModel ->
                        userInfoModel.userDetailModel = userDetailModel
                        Observable.just(userInfoModel)
                    }
            }
            .compose(RxTransformer.showLoading())
            .life(this)
            .subscribe(
                { userInfoModel ->
                    val loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
                    AppConfig.setLoginChannel(fromChannel)
                    loginUserInfoBean.userId = userId
                    userInfoModel.loginUserInfoBean = loginUserInfoBean
                    userInfoModel.isLogin = true

                    UserSession.saveLoginUser(LoginUserBean(userId))
                    val currentUserInfoBean = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
                    EventReporter.reportLogin(
                        userInfoModel.data.user_name,
                        userInfoModel.data.realname,
                        userInfoModel.data.mobile,
                        userInfoModel.data.id,
                        userInfoModel.data.schoolid,
                        currentUserInfoBean?.data?.user_name,
                        currentUserInfoBean?.data?.id
                    )
                    LoginHelper.saveLoginPoint(userInfoModel)
                    LoginHelper.onLoginSucceeded(_mActivity, userInfoModel, false, true, "", false)
                }, { throwable -> ToastUtils.showToast(throwable.message) }
            )
    }

    /**
     * Starting from just(fromChannel) puts the channel-specific tgt validation inside one Rx
     * chain. ShenMu uses validateShenMuTgt. Every other channel uses validateTgt with "telit" for
     * AhjyglTelit and "iclass" otherwise, which covers AhjyglDatedu. client is the terminal name
     * chosen in JsBridge. The validated result then flows through checkUserEnabled,
     * getLoginUserInfo and the detail lookup.
     */
    private fun loginByTgt(client: String, loginName: String, tgt: String) {
        Observable.just(fromChannel)
            .flatMap { loginChannel ->
                if (fromChannel == AppLoginChannel.ShenMu)
                    LoginAPI.validateShenMuTgt(
                        tgt,
                        client
                    )
                else
                    LoginAPI.validateTgt(
                        tgt, client,
                        if (fromChannel == AppLoginChannel.AhjyglTelit)
                            "telit"
                        else
                            "iclass"
                    )
            }
            .flatMap { LoginAPI.checkUserEnabled(it) }
            .flatMap { LoginAPI.getLoginUserInfo(it) }
            .flatMap { userInfoModel ->
                LoginAPI.getUserInfo(userInfoModel.data.id)
                    .flatMap { userDetailModel ->
                        userInfoModel.userDetailModel = userDetailModel
                        Observable.just(userInfoModel)
                    }
            }
            .compose(RxTransformer.showLoading())
            .life(this)
            .subscribe(
                { userInfoModel ->
                    val loginUserInfoBean = UserInfoModel.LoginUserInfoBean()
                    // loginName and tgt are stored both in the model's LoginUserInfoBean and in
                    // the LoginUserBean saved to UserSession.
                    AppConfig.setLoginChannel(fromChannel)
                    loginUserInfoBean.loginName = loginName
                    loginUserInfoBean.tgt = tgt
                    userInfoModel.loginUserInfoBean = loginUserInfoBean
                    userInfoModel.isLogin = true

                    val loginUserBean = LoginUserBean()
                    loginUserBean.loginName = loginName
                    loginUserBean.tgt = tgt
                    loginUserBean.isLogin = true
                    UserSession.saveLoginUser(loginUserBean)

                    val currentUserInfoBean = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
                    EventReporter.reportLogin(
                        userInfoModel.data.user_name,
                        userInfoModel.data.realname,
                        userInfoModel.data.mobile,
                        userInfoModel.data.id,
                        userInfoModel.data.schoolid,
                        currentUserInfoBean?.data?.user_name,
                        currentUserInfoBean?.data?.id
                    )
                    LoginHelper.saveLoginPoint(userInfoModel)
                    LoginHelper.onLoginSucceeded(_mActivity, userInfoModel, false, true, "", false)
                }, { throwable -> ToastUtils.showToast(throwable.message) }
            )
    }

    /**
     * JavascriptInterface methods are called on the WebView's bridge thread, not the main thread.
     * So every call is posted to a main-looper handler before it touches the fragment or AgentWeb.
     */
    private inner class JsBridge {
        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun funCallback(toKenID: String) {
            handler.post { this@WebLoginFragment.loginByTokenId(toKenID) }
        }

        @JavascriptInterface
        fun loginSuccess(loginName: String?, tgt: String?) {
            // A null tgt ends the call with no login attempt; a null loginName is passed on as an
            // empty string.
            if (tgt == null) {
                return
            }
            handler.post {
                mAgentWeb.jsAccessEntrace.callJs(
                    "navigator.userAgent"
                ) { ua: String ->
                    // The user agent carries the terminal marker only when set by this app
                    val terminalName =
                        if (!(ua.contains("suc_pad") || ua.contains("suc_app")))
                            "pc"
                        else if (ScreenUtils.isPad())
                            "pad"
                        else
                            "app"
                    // The terminal name is chosen from the user agent read back from the page.
                    // With "suc_app" in it on a phone the client is "app", on a tablet "pad", and
                    // with neither marker it is "pc".
                    loginByTgt(terminalName, loginName ?: "", tgt)
                }
            }
        }
    }
}
