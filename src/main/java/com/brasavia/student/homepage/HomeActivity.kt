/*
 * Hosts the main screen, where a HomeTabLayout whose tabs come from theme data switches between
 * HomeFragment and UserFragment. It subscribes to EventBus login and kick-out events,
 * network-state callbacks and ForegroundMonitor callbacks, and runs version checks on resume, on
 * foreground and on login. EventBus registration in onCreate pairs with removal in onDestroy.
 * onDestroy also dereferences netReceiver and helper, both lateinit, so initViews must have run
 * first. The selected tab index survives recreation through the saved-state bundle.
 */
package com.brasavia.student.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.core.event.LoginEvent
import app.user.session.UserSession
import app.room.core.kit.RoomKit
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.brasavia.common.broadcast.receiver.NetBroadcastReceiver
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.AppUtils
import com.brasavia.common.utils.ForegroundMonitor
import com.brasavia.common.version.VersionUpdateHelper
import com.brasavia.lib_schoolmessage.push.PushHelper
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.AppIds
import com.brasavia.student.homepage.home.HomeFragment
import com.brasavia.student.homepage.me.UserFragment
import com.brasavia.student.homepage.tipdialog.TipDialogHelper
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.widgets.HomeTabLayout
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.LogUtils
import com.weikaiyun.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity(R.layout.activity_home),
    NetBroadcastReceiver.NetStateListener,
    ForegroundMonitor.ForegroundListener,
    HomeTabLayout.OnTabSelectListener {
    private var versionUpdateHelper: VersionUpdateHelper = VersionUpdateHelper()
    private var tipDialogHelper: TipDialogHelper = TipDialogHelper()
    private lateinit var helper: ForegroundMonitor
    /**
     * Assigned in registerNetReceiver; onDestroy reads it, so initViews must have run before the
     * activity is destroyed.
     */
    private lateinit var netReceiver: NetBroadcastReceiver

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        findViewById<HomeTabLayout>(AppIds.home_tab).setHomeTabClickListener(this)

        // The FragmentManager restores fragments after recreation, so loading them again is
        // skipped when HomeFragment already exists.
        val firstFragment = findFragment(HomeFragment::class.java)
        if (null == firstFragment) {
            loadMultipleRootFragment(
                R.id.fl_content, -1, HomeFragment.newInstance(), UserFragment.newInstance()
            )
        }

        registerNetReceiver()
        helper = ForegroundMonitor()
        helper.setListener(this)

        LoginHelper.requestBluetoothPermission(this)

        observeThemeApps()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        // Listeners are cleared before unregistering so neither object keeps a reference to this
        // activity.
        netReceiver.setListener(null)
        helper.setListener(null)
        unregisterReceiver(netReceiver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the index stored by onSaveInstanceState under the same key, falling back to 0, the
        // home tab.
        val selectTabPos = savedInstanceState.getInt("BUNDLE_SELECT_POS", 0)
        findViewById<HomeTabLayout>(AppIds.home_tab).selectTab(selectTabPos)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, in addition to the check from the foreground callback.
        checkUpdate(false)
        tipDialogHelper.checkTip(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("BUNDLE_SELECT_POS", findViewById<HomeTabLayout>(AppIds.home_tab).getSelectTab())
        super.onSaveInstanceState(outState)
    }

    // 推送：账号在其他设备登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeKickOutEvent(event: com.brasavia.lib_schoolmessage.push.KickOutEvent) {
        // A kick-out is handed to the token-expired flow with true.
        com.brasavia.student.tokenexpired.TokenExpiredHelper.notifyTokenExpired(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeLoginEvent(loginEvent: LoginEvent) {
        LogUtils.info("HomePageActivity", "收到登录事件 用户名=${UserInfoHelper.getRealname2()} event=${loginEvent.toJson()}")

        // Skips all handling when AppUtils.isActivityDead reports this activity.
        if (AppUtils.isActivityDead(this)) {
            return
        }

        if (loginEvent.isLogin) {
            //login
            PushServiceFactory.getCloudPushService().bindAccount(UserSession.getUserName2(), null)
            RoomKit.bindAccount(UserSession.getUserName2())
            PushHelper.bindDevice(this)

            // Each fragment is refreshed only if the themed tab bar currently includes its tab;
            // the home case also jumps back to index 0.
            if (findViewById<HomeTabLayout>(AppIds.home_tab).containsTab(ThemeAppId.hometabbarhome.id)) {
                val homeFragment = findFragment(HomeFragment::class.java)
                findViewById<HomeTabLayout>(AppIds.home_tab).selectTab(0)
                homeFragment?.refreshWelcomeApp()
            }
            if (findViewById<HomeTabLayout>(AppIds.home_tab).containsTab(ThemeAppId.hometabbarme.id)) {
                val userFragment = findFragment(UserFragment::class.java)
                userFragment?.refreshUserInfo()
            }

            // A login flagged isCached skips the local theme reload.
            if (!loginEvent.isCached) {
                AppThemeHelper.reloadThemeFromLocal()
            }
        } else {
            //logout
            AppThemeHelper.cancelUpdate()
        }
    }

    override fun onForeground() {
        LogUtils.debug("HomePageActivity", "应用切换到前台 检查更新")
        // No update check runs while CommLoginActivity is anywhere in the stack.
        if (ActivityUtils.isActivityExistsInStack(CommLoginActivity::class.java)) return
        checkUpdate(false)
    }

    override fun onBackground() {

    }

    override fun onLoginStateChanged(isLogin: Boolean) {
        // Only the logged-in case acts; false is ignored here.
        if (isLogin) {
            AppThemeHelper.updateThemeAndApp()
            checkUpdate(false)
            SchoolConfigHelper.startConfigRequest(this)
            LoginHelper.login(this, true)
        }
    }

    /**
     * 检查更新
     */
    fun checkUpdate(showLoadDialog: Boolean) {
        versionUpdateHelper.testVersion(this, true, showLoadDialog) { hasNewVersion ->
            if (AppUtils.isActivityDead(this)) {
                finish()
            }
            // A new version only marks UserFragment with a red dot, and only if that fragment
            // exists; showLoadDialog is just passed on to testVersion.
            if (hasNewVersion) {
                findFragment(UserFragment::class.java)?.setShowRedDot(true)
            }
        }
    }

    override fun onTabSelected(tabThemeModel: ThemeAppModel?) {
        // Null models and package names other than the two tab ids are ignored; home maps to index
        // 0 and me to index 1.
        if (null == tabThemeModel) {
            return
        }

        if (tabThemeModel.appPackageName == ThemeAppId.hometabbarhome.id) {
            switchTab(0)
        } else if (tabThemeModel.appPackageName == ThemeAppId.hometabbarme.id) {
            switchTab(1)
        }
    }

    private fun subscribeApps(apps: List<ThemeAppModel>?) {
        findViewById<HomeTabLayout>(AppIds.home_tab).setHomeTabBarTheme(apps)
    }

    private fun observeThemeApps() {
        // 订阅主题应用
        AppThemeHelper.hometabbarAppsLiveData.observe(this) { subscribeApps(it) }
        AppThemeHelper.reloadThemeFromLocal()
        AppThemeHelper.updateThemeAndApp()
    }

    private fun registerNetReceiver() {
        netReceiver = NetBroadcastReceiver()
        netReceiver.setListener(this)
        registerReceiver(netReceiver, netReceiver.getIntentFilter())
    }

    /**
     * 切换tab，0:首页 1:我的
     */
    private fun switchTab(type: Int) {
        // Indices other than 0 and 1, or a fragment that is not found, leave the visible fragment
        // unchanged.
        val tabFragment: ISupportFragment? = when (type) {
            0 -> findFragment(HomeFragment::class.java)
            1 -> findFragment(UserFragment::class.java)
            else -> null
        }
        tabFragment?.let {
            showHideFragment(it)
        }
    }
}
