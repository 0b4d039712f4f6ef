package com.brasavia.lib_auth.auth

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

import com.brasavia.lib_auth.R
import com.drabelia.mkbase.base.BaseDialogFragment
import com.drabelia.mkbase.utils.ToastUtils

class AuthDialogFragment(private val owner: LifecycleOwner? = null) :
    BaseDialogFragment(R.layout.dialog_auth) {

    override fun initViews() {
        val webView = AuthHelper.mFixedBridgeWebView
        // The web view is one shared instance and can have only one parent, so it is detached from
        // any earlier container before being added here.
        if (webView.parent is ViewGroup) {
            val parent = webView.parent
            val parentViewGroup = parent as ViewGroup
            parentViewGroup.removeAllViews()
        }
        requireView().findViewById<FrameLayout>(R.id.fl_container).addView(webView)
        val size = AuthHelper.size
        if (size != null) {
            val params = webView.layoutParams
            if (params != null) {
                params.height = size.getHeight2()
                params.width = size.getWidth2()
                webView.layoutParams = params
            }
        }
        // 如果未获取到appid则下次打开再允许获取
        val appId = AuthHelper.appId
        // No app id means the page was never loaded. Dismissing runs onDismiss, which tries to
        // fetch the id again.
        if (appId <= 0) {
            dismiss()
            ToastUtils.show("数据获取失败")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Refetches the id if it is still missing, otherwise reloads the page, so the next dialog
        // starts from a fresh page. A dialog the system recreated has no owner and uses its activity.
        AuthHelper.fetchAppId(owner ?: requireActivity())
    }

}
