/*
 * Shows the about screen. initViews wires click handling for the back, logo, feedback, cl_logout
 * and agreement views, then starts a GET request for a support phone number. The request fills
 * phoneView with the first returned number, or with a string-resource fallback if the list is
 * empty or the request fails. Tapping the number asks for the call permission and then opens the
 * dialer; tapping the logo copies an account name to the clipboard and launches another app. The
 * subscription is kept in supportPhoneDisposable so a repeat request is skipped while one is held,
 * and onDestroy can dispose it.
 */
package com.brasavia.student.homepage.me.about

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.homepage.me.about.bean.SupportPhoneBean
import com.brasavia.student.homepage.me.feedback.FeedbackActivity
import com.jlwx.student.R
import com.drabelia.agreement.AgreementHelper
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.showConfirmPopup
import io.reactivex.disposables.Disposable

class AboutActivity : BaseActivity(R.layout.activity_about), View.OnClickListener {
    /**
     * Assigned in initViews and read by showWeChatDialog, which is reachable only through a click
     * registered there.
     */
    private lateinit var platformName: String
    private var supportPhoneDisposable: Disposable? = null
    private lateinit var phoneView: TextView
    override fun initViews() {
        val logo = findViewById<ImageView>(R.id.image)
        phoneView = findViewById(R.id.tv_phone)
        val feedback = findViewById<View>(R.id.cl_feedback)
        val logout = findViewById<View>(R.id.cl_logout)
        val layoutBack = findViewById<View>(R.id.iv_back)
        val tvUserAgreement = findViewById<View>(R.id.tv_user_agreement)
        val tvPrivacyPolicy = findViewById<View>(R.id.tv_privacy_policy)
        layoutBack.setOnClickListener(this)
        logo.setOnClickListener(this)
        feedback.setOnClickListener(this)
        logout.setOnClickListener(this)
        tvUserAgreement.setOnClickListener(this)
        tvPrivacyPolicy.setOnClickListener(this)
        platformName = "C30服务平台"
        // Until a result or error arrives, phoneView keeps its layout text and has no click
        // listener.
        requestSupportPhone()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_privacy_policy -> AgreementHelper.startPrivacyPolicy(this)
            R.id.tv_user_agreement -> AgreementHelper.startUserAgreement(this)
            R.id.image -> showWeChatDialog()
            R.id.cl_feedback -> FeedbackActivity.start(this)
            R.id.cl_logout -> showLogoutDialog()
            R.id.iv_back -> finish()
        }
    }

    private fun requestSupportPhone() {
        // Skips a new request while a subscription is held and not yet disposed.
        if (supportPhoneDisposable != null && !supportPhoneDisposable!!.isDisposed) {
            return
        }
        val builder = RxHttpBuilder.createGet(HomeUrls.getSupportPhone())
        builder.addParam("appType", "5")
        // An empty result and an error both fall back to the same string resource, so phoneView
        // always ends up with a number.
        supportPhoneDisposable = builder.asList(SupportPhoneBean::class.java)
            .subscribe(
                { t ->
                    if (t.isNotEmpty()) {
                        showSupportPhone(t[0].userMobile)
                    } else {
                        showSupportPhone(getString(R.string.consumer_hotline))
                    }
                }, {
                    showSupportPhone(getString(R.string.consumer_hotline))
                }
            )
    }

    /**
     * Each call replaces the click listener, so the dial action always uses the number last shown.
     */
    private fun showSupportPhone(phone: String) {
        phoneView.text = phone
        phoneView.setOnClickListener {
            // dialPhone runs only on the grant callback; the denial callback does nothing.
            PermissionUtils.requestWithActivity(this, {
                dialPhone(phone)
            }, { }, Manifest.permission.CALL_PHONE)
        }
    }

    /**
     * The intent starts only if some activity resolves it. It is started from the application
     * context, not this activity, which is why FLAG_ACTIVITY_NEW_TASK is added.
     */
    private fun dialPhone(phone: String) {
        val intentPhone = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        val existed = ActivityUtils.isIntentAvailable(intentPhone)
        if (existed) {
            AppContextHolder.getApp().startActivity(intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun showWeChatDialog() {
        showConfirmPopup("关注\"$platformName\"公众号", "去关注", okDialogBtn = {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(AppInfoUtils.getAppName(), "${platformName}公众号"))
            ToastUtils.show("公众号名称已复制到剪切板")
            openWeChat()
        })
    }

    /**
     * Launches the launcher activity named by the explicit component. If that app is not
     * installed, startActivity throws ActivityNotFoundException, which is turned into a toast.
     */
    private fun openWeChat() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) { // 打开微信失败
            ToastUtils.show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    private fun showLogoutDialog() {
        // Embeds whatever phoneView shows at click time, which may still be the layout text if the
        // request has not finished.
        val msg =
            "注销后，你将无法登录C30相关服务平台，且在C30相关平台的所有信息将永久删除。如确认注销，请拨打电话${phoneView.text}，按客服提示注销。"
        // Only an OK button is shown and no action is attached, so the dialog is informational
        // only.
        showConfirmPopup("温馨提示", msg, "我知道啦", onlyOkBtn = true)
    }


    override fun onDestroy() {
        // Disposing before super.onDestroy stops the request callbacks from touching phoneView
        // after the activity is gone.
        supportPhoneDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

}
