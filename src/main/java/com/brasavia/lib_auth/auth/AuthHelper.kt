/*
 * A single shared WebView loads a local auth page built for a numeric app id, and its result goes
 * to one callback. init must be called before anything else, because it creates the lateinit
 * WebView and starts fetchAppId. A fetched id is kept, so later calls just reload the page. The
 * page's JS handlers store the size it asks for and report the ticket and randstr, or a failure.
 */
package com.brasavia.lib_auth.auth

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

import com.brasavia.lib_auth.auth.bean.ResultBean
import com.brasavia.lib_auth.auth.bean.SizeReadyBean
import app.user.session.AppSession
import com.drabelia.mkbase.ext.dpToPx
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.FixedBridgeWebView
import com.rxjava.rxlife.life

import java.text.NumberFormat

object AuthHelper {

    /**
     * Shared with AuthDialogFragment, which moves it out of its old parent into each new dialog.
     */
    lateinit var mFixedBridgeWebView: FixedBridgeWebView
    /**
     * Only the latest setCallback target receives results; a page result that arrives before any
     * call is dropped.
     */
    private var callback: ResultCallback? = null
    var size: Size2? = null
    /**
     * Stays at 0 until a fetch succeeds, so any value of 0 or below means "fetch again".
     */
    var appId = 0.0

    interface ResultCallback {

        fun onSuccess(ticket: String, randstr: String)

        fun onFailure()

    }

    @SuppressLint("SetJavaScriptEnabled")
    fun init(context: Context, owner: LifecycleOwner) {
        mFixedBridgeWebView = FixedBridgeWebView(context)
        mFixedBridgeWebView.apply {
            settings.apply {
                javaScriptEnabled = true
                allowFileAccess = true
            }

            // 设置滚动条
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
        // 获取appId
        fetchAppId(owner)
    }

    /**
     * The request is tied to owner's lifecycle through rxlife.
     */
    fun fetchAppId(owner: LifecycleOwner) {
        // 如果未获取到appid则下次打开再允许获取
        val appId = appId
        if (appId <= 0) {
            RxHttpBuilder.create("${AppSession.getBaseHost()}/base/verificationCode/getAppId")
                .asAppBaseResponse(Any::class.java)
                .life(owner)
                .subscribe({ onAppIdSuccess(it) }, { onAppIdError(it) })
        } else {
            // Formats without grouping and without an exponent: 20000000.0 would give "2.0E7" from
            // toString but "20000000" here.
            val format = NumberFormat.getInstance().apply {
                isGroupingUsed = false
                maximumFractionDigits = 2
            }
            val strId = format.format(appId)
            loadPage(strId)
        }
    }

    fun setCallback(fragment: DialogFragment?, callback: (Pair<String, String>) -> Unit) {
        this.callback = DialogDismissCallback(fragment, callback)
    }

    private fun loadPage(id: String) {
        mFixedBridgeWebView.loadUrl("file:///android_asset/auth/auth.html?id=$id")
        // Turns the dp size sent by the page into pixels, keeps it in size for the next dialog,
        // and resizes the current view.
        mFixedBridgeWebView.registerHandler("setWindowSize") { data, _ ->
            LogUtils.log("AuthHelper", "弹窗尺寸回调 $data")
            val bean = GsonUtil.fromJson(data, SizeReadyBean::class.java)
            if (bean != null) {
                val width = bean.sdkView.width.dpToPx()
                val height = bean.sdkView.height.dpToPx()
                this.size = Size2(width, height)
                val params = mFixedBridgeWebView.layoutParams
                if (params != null) {
                    params.height = height
                    params.width = width
                    mFixedBridgeWebView.layoutParams = params
                }
            }
        }
        // A ret of 0 counts as success; if the JSON cannot be parsed, neither callback method is
        // called.
        mFixedBridgeWebView.registerHandler("onCodeGet") { data, _ ->
            LogUtils.log("AuthHelper", "code获取 onCodeGet = $data")
            val resultBean = GsonUtil.fromJson(data, ResultBean::class.java)
            if (resultBean != null) {
                if (resultBean.ret == 0) {
                    callback?.onSuccess(resultBean.ticket, resultBean.randstr)
                } else {
                    callback?.onFailure()
                }
            }
        }
    }

    /**
     * It is built as Size2(width, height), so the field named height holds the width, and each
     * getter returns the other field; getHeight2() therefore yields the second argument.
     */
    class Size2(private val height: Int, private val width: Int) {

        fun getHeight2() = width

        fun getWidth2() = height

    }

    private fun onAppIdSuccess(it: Any) {
        // The payload must arrive as a Double, the numeric type the next formatting step expects.
        appId = it as Double
        LogUtils.log("AuthHelper", "获取id成功$it")
        val format = NumberFormat.getInstance().apply {
            isGroupingUsed = false
            maximumFractionDigits = 2
        }
        val strId = format.format(appId)
        loadPage(strId)
    }

    private fun onAppIdError(it: Throwable) {
        LogUtils.log("AuthHelper", "获取id失败${it.message}")
        ToastUtils.showError(it)
    }

}
