/*
 * Hosts the login screen and puts either the web login fragment or the default login fragment into
 * one container, chosen by AppConfig.loginType. On start it shows the agreement dialog. Bluetooth
 * permission and network monitoring depend on whether the agreement is already confirmed or gets
 * confirmed in that dialog. A registered NetBroadcastReceiver and each onResume both feed
 * updateNetworkIcon. Footer views open update checks, Wi-Fi settings, network auth and the
 * login-channel picker. Long-pressing the logo asks for a time-based password before showing that
 * same picker. Picking a different channel starts the fragment that matches the channel's login
 * type.
 */
package com.brasavia.login

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.InputFilter
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.coorchice.library.SuperTextView
import com.brasavia.common.broadcast.receiver.NetBroadcastReceiver
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.AppLoginType
import com.brasavia.common.config.Flags.ModeFlags
import com.brasavia.common.config.Flags.ModeSwitch
import com.brasavia.common.config.Flags.PadFlags
import com.brasavia.common.config.environment.EnvironmentSwitcher
import com.brasavia.common.utils.AppPrefs
import com.brasavia.common.utils.NetUtils
import com.brasavia.login.fragment.DateduLoginFragment
import com.brasavia.login.fragment.WebLoginFragment
import com.brasavia.login.helper.LoginHelper
import com.brasavia.login.helper.TouchFocusHelper
import com.brasavia.login.view.LoginTypeDialog
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.agreement.AgreementDialog
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.receiverlivedata.WiFiStateLiveData
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils

import common.events.login.agreement.AgreementAcceptedEvent
import org.greenrobot.eventbus.EventBus

/**
 * 登录页，容纳 [DateduLoginFragment] 与 [WebLoginFragment] 的宿主。
 */
class CommLoginActivity : BaseActivity(), View.OnClickListener, NetBroadcastReceiver.NetStateListener,
        View.OnLongClickListener {

    /**
     * Set once in initViews. updateNetworkIcon dereferences it with !!, so network callbacks and
     * onResume must not run before initViews.
     */
    private var networkIconView: SuperTextView? = null

    /** 网络广播接收器 */
    private var netReceiver: NetBroadcastReceiver? = null
    /** 把登录页的触摸事件转交给 [TouchFocusHelper]。 */
    private val touchHandler = TouchFocusHelper()

    /**
     * Teacher Android and student pad builds use the landscape layout; every other build uses the
     * portrait layout.
     */
    override val layoutId: Int get() {
        return if (ModeFlags.teacherAndroid || ModeFlags.studentPad) LayoutIds.activity_login_land else LayoutIds.activity_login
    }

    override fun initViews() {
        // Switching builds keep the status bar and give it dark icons through ImmersionBar; all
        // other builds hide it with the fullscreen window flag.
        if (ModeSwitch.switching) {
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true)
                init()
            }
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Web, Ahjygl, Njedu and ShenMu login types share the web fragment; any other type gets
        // the default fragment.
        when (AppConfig.loginType) {
            AppLoginType.Web, AppLoginType.Ahjygl,AppLoginType.Njedu,AppLoginType.ShenMu-> {
                // The existence check stops a second root fragment from being added when the
                // activity is recreated and its fragments are restored.
                if (findFragment(WebLoginFragment::class.java) == null) {
                    loadRootFragment(LoginResIds.fragment_content,
                            WebLoginFragment.newInstance(false, AppConfig.loginChannel))
                }
            }
            else -> {
                if (findFragment(DateduLoginFragment::class.java) == null) {
                    loadRootFragment(LoginResIds.fragment_content,
                            DateduLoginFragment.newInstance(false, AppConfig.loginChannel))
                }
            }
        }
        Log.e("initView","AgreementDialog")
        // The confirm callback requests Bluetooth permission and posts AgreementAcceptedEvent so
        // other components learn of the acceptance. In pending mode it also turns on file logging
        // and network monitoring.
        AgreementDialog.show(this, object : AgreementDialog.OnConfirmListener {
            override fun onConfirm() {
                //用户同意协议后回调
                if (ModeSwitch.pending) {
                    //开启存log到sd卡中
                    LogUtils.getConfig().setLog2FileSwitch(true)
                    //开启网络监听
                    startNetReceiver()
                }
                LoginHelper.requestBluetoothPermission(this@CommLoginActivity)
                EventBus.getDefault().post(AgreementAcceptedEvent())
            }
        })

        if (ModeSwitch.switching || PadFlags.pad || ModeFlags.teacherPad) {
            // On pad or switching builds for DrabeLia, the request waits until the agreement is
            // confirmed; the onConfirm callback covers the unconfirmed case.
            if (AppConfig.companyType == AppCompanyType.DrabeLia) {
                //平板版本登录页，如果未同意协议，不申请
                if (AppPrefs.isAgreementConfirmed()) {
                    LoginHelper.requestBluetoothPermission(this)
                }
            } else {
                LoginHelper.requestBluetoothPermission(this)
            }
        } else { //手机版本登录页，登录页申请权限
            LoginHelper.requestBluetoothPermission(this)
        }

        // The update and network-setting views each get both a click and a long-click handler;
        // onClick and onLongClick dispatch on the view id.
        findViewById<TextView>(LoginResIds.tv_check_update).apply {
            setOnClickListener(this@CommLoginActivity)
            setOnLongClickListener(this@CommLoginActivity)
        }
        networkIconView = findViewById<SuperTextView>(LoginResIds.tv_network_setting).apply {
            setOnClickListener(this@CommLoginActivity)
            setOnLongClickListener(this@CommLoginActivity)
        }
        // This view is looked up without a null check, so every login layout must contain it. The
        // switch entry, version label and logo use ?. and may be absent.
        findViewById<View>(LoginResIds.tv_network_auth).setOnClickListener(this)
        //登录方式切换入口
        findViewById<View>(LoginResIds.tv_switch_login)?.setOnClickListener(this)

        findViewById<TextView>(LoginResIds.tv_version)?.let {
            // Shows the app version name from AppInfoUtils after a fixed label.
            val string = String.format("版本：%s", AppInfoUtils.getAppVersionName())
            it.text = string
        }
        //是否同意协议，同意则开始网络监测
        if (AppPrefs.isAgreementConfirmed()) {
            // If the agreement was accepted in an earlier session, monitoring starts now.
            // Otherwise it starts only from the confirm callback in pending mode.
            startNetReceiver()
        }
        findViewById<ImageView>(LoginResIds.iv_logo_app)?.apply {
            // Clears both the image and the background, so the logo view shows nothing but still
            // takes space and receives long presses.
            setImageResource(0)
            setBackgroundResource(0)
            // The cast assumes the logo's parent is a ConstraintLayout. Setting the top margin to
            // the status-bar height keeps the logo below the bar.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this@CommLoginActivity)
            setLayoutParams(layoutParams)
            // The handler returns false, so the long press is not consumed.
            setOnLongClickListener { view ->
                showPasswordDialog(this@CommLoginActivity, view)
                false
            }
        }
    }

    /**
     * 触摸事件交给 [TouchFocusHelper] 处理。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper sees every touch that reaches the activity before the default handling runs.
        touchHandler.handleTouchOutside(this, event)
        return super.onTouchEvent(event)
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // After the default back handling, every open activity is finished, so back leaves the app
        // instead of returning to earlier screens.
        ActivityUtils.finishAllActivities()
    }

    override fun onNetStateChanged(isConnected: Boolean) {
        // Called by NetBroadcastReceiver, which is registered only in startNetReceiver.
        updateNetworkIcon(isConnected)
    }

    override fun onClick(v: View) {
        when (v.id) {
            LoginResIds.tv_check_update -> LoginNavigator.checkUpdate(this)
            LoginResIds.tv_network_setting -> WiFiStateLiveData.openWifiSettings(this)
            LoginResIds.tv_network_auth -> AuthActivity.start(this)
            LoginResIds.tv_switch_login -> showLoginChannelDialog()
            else -> return
        }
    }

    override fun onLongClick(v: View): Boolean {
        when (v.id) {
            LoginResIds.tv_network_setting ->{
                // 启动环境切换器
                EnvironmentSwitcher.start(this)
            }
            LoginResIds.tv_check_update -> LoginNavigator.onCheckUpdateLongClick(this)
            else -> {}
        }
        // Returning true consumes every long press, so no click fires after a long press on these
        // views.
        return true
    }

    /**
     * 显示登录方式选择弹窗，选中后切换到对应的登录页。
     */
    private fun showLoginChannelDialog() {
        // Builds the fixed list of nine login channels. Each entry has a display title, a
        // description, an icon and its AppLoginChannel.
        val items = ArrayList<LoginTypeDialog.LoginTypeItem>().apply {
            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_datedu),
                    "默认的登录方式",
                    LoginDrawableIds.icon_login_drabelia,
                    AppLoginChannel.iClass30))
            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_njedu_jlwx),
                    "南京智慧教育云服务认证中心",
                    LoginDrawableIds.login_logo_jlwx,
                    AppLoginChannel.NjeduJlwx))
            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_ahjygl_telit),
                    "安徽教育云统一认证",
                    LoginDrawableIds.login_logo_ahedu,
                    AppLoginChannel.AhjyglTelit))
            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_ahjygl_datedu),
                    "安徽教育云统一认证",
                    LoginDrawableIds.login_logo_ahedu,
                    AppLoginChannel.AhjyglDatedu))
            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_shenmu),
                    "神木市智慧教育云服务认证中心",
                    LoginDrawableIds.login_logo_shenmu,
                    AppLoginChannel.ShenMu))

            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_qqedu),
                    "腾讯智慧校园身份认证中心",
                    LoginDrawableIds.icon_login_drabelia,
                    AppLoginChannel.QQEdu))

             add(LoginTypeDialog.LoginTypeItem(
                     getString(LoginStringIds.login_zhxy_dsyz),
                     "青松学校,白桦学校",
                     LoginDrawableIds.icon_login_dsyz,
                     AppLoginChannel.DsyzZhxy))

            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_nwfs),
                    "枫林学校登录认证",
                    LoginDrawableIds.icon_login_nwfs,
                    AppLoginChannel.Nwfs))

            add(LoginTypeDialog.LoginTypeItem(
                    getString(LoginStringIds.login_lhq),
                    "罗湖区智慧教育云平台登录认证",
                    LoginDrawableIds.icon_login_lhq,
                    AppLoginChannel.Lhq))
        }
        //标记当前选中的登录方式
        for (item in items) item.setTipVisible(AppConfig.loginChannel == item.channel)
        val activity = this
        // itemBean is the tapped LoginTypeItem. Its channel decides which login fragment is
        // started.
        LoginTypeDialog(this, { _, itemBean ->
            val loginChannel = itemBean.channel
            // Choosing the channel already in use does nothing, so the current fragment is not
            // started again.
            if (AppConfig.loginChannel == loginChannel) return@LoginTypeDialog
            // iClass30 channels open the default fragment and the four web-style types open the
            // web fragment, both with isOpenStart true. A channel whose type matches neither does
            // nothing.
            when (loginChannel.loginType()) {
                AppLoginType.iClass30 -> activity.startFragment(
                        DateduLoginFragment.newInstance(isOpenStart = true, loginChannel))
                AppLoginType.Web, AppLoginType.Ahjygl,AppLoginType.Njedu,AppLoginType.ShenMu ->
                    activity.startFragment(WebLoginFragment.newInstance(isOpenStart = true, loginChannel))
                else -> {}
            }
        }, items).show()
    }


    private fun startNetReceiver() {
        // The null check keeps the receiver from being registered twice, because initViews and the
        // agreement callback can both call this.
        if (netReceiver == null) {
            netReceiver = NetBroadcastReceiver().also {
                it.setNetStateListener(this)
                registerReceiver(it, it.buildIntentFilter())
            }
        }
    }

    private fun stopNetReceiver() {
        // Does nothing if the receiver was never started. Clearing the listener first stops late
        // broadcasts from reaching this activity.
        netReceiver?.run {
            setNetStateListener(null)
            unregisterReceiver(this)
        }
    }

    private fun updateNetworkIcon(isConnected: Boolean) {
        // Switching builds use one pair of network icons and other builds the white pair, with the
        // connected or disconnected icon of each.
        if (ModeSwitch.switching) {
            networkIconView!!.setDrawable(if (isConnected) LoginDrawableIds.icon_stu_net else LoginDrawableIds.icon_stu_nonet)
        } else {
            networkIconView!!.setDrawable(if (isConnected) LoginDrawableIds.icon_white_net else LoginDrawableIds.icon_white_nonet)
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in startNetReceiver, so it does not outlive the
        // activity.
        super.onDestroy()
        // 注销网络监听
        stopNetReceiver()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, CommLoginActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added when an Application is passed.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 显示或隐藏「登录方式切换」入口。
     */
    fun setSwitchLoginVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden entry takes no layout space. Does nothing if
        // the layout lacks the view.
        findViewById<View>(LoginResIds.tv_switch_login)?.visibility =
            if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onRestart() {
        super.onRestart()
        // On return from another screen, the default login fragment refills its cached account.
        // Nothing happens if the web fragment is showing.
        findFragment(DateduLoginFragment::class.java)?.fillCachedAccount()
    }

    /**
     * The icon is polled on every resume because the receiver may not be registered before the
     * agreement is accepted.
     */
    override fun onResume() {
        super.onResume()
        //检查网络状态
        updateNetworkIcon(NetUtils.isNetworkAvailable(this))
    }

    // 找回密码的结果（4387）交给登录页的 fragment 回填账号密码
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the default login fragment gets results. With the web fragment showing, the result
        // goes only to the superclass.
        findFragment(DateduLoginFragment::class.java)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 长按 Logo 弹出密码输入框，密码正确后显示登录方式选择弹窗。
     */
    private fun showPasswordDialog(activity: CommLoginActivity, view: View): Boolean {
        val et = EditText(activity).apply {
            this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))//限制输入字数
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("输入密码").setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setNegativeButton("取消", null)
        // The positive button checks the entered text. The built-in buttons close the dialog on
        // tap, so a wrong password means long-pressing the logo again.
        builder.setPositiveButton("确定") { dialog, which -> verifyPassword(et, activity, dialog, which) }
        builder.show()
        return false
    }

    /**
     * 密码验证
     * @param et EditText
     * @param activity [CommLoginActivity]
     */
    private fun verifyPassword(et: EditText, activity: CommLoginActivity, dialog: DialogInterface, id: Int) {
        val inputPassword: String = et.getText().toString()
        // The expected password is rebuilt when the user confirms, not when the dialog opened. It
        // mixes fixed text with the current month, hour, year and day, so it changes every hour.
        val dya = TimeUtils.millis2String(System.currentTimeMillis(), "yydd")
        val realPassword = "<PASSWORD_PREFIX>" + TimeUtils.millis2String(System.currentTimeMillis(), "MMHH") + "<PASSWORD_MIDDLE>" + dya + "<PASSWORD_SUFFIX>"
        // The comparison is exact; any extra space or wrong case fails.
        if (realPassword == inputPassword) {
            activity.showLoginChannelDialog()
        } else {
            ToastUtils.showShort("密码错误")
        }
    }
}
