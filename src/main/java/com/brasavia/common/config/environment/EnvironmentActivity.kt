/*
 * Debug screen that lets a tester choose the backend address and toggle debug switches by editing
 * the shared DebugModel held by EnvironmentSwitcher. Typing in the address field checks the
 * matching radio button through selectUrl, and a radio change writes the field's text back to the
 * model as customUrl. The two listeners feed each other until the checked button stops changing.
 * Switch changes update the model and reapply settings at once, but the model is persisted only in
 * onDestroy. Outside internal builds and teacher mode, the editor starts hidden behind a password
 * panel.
 */
package com.brasavia.common.config.environment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.resource.IdRes2
import app.user.session.UserSession
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.Flags
import com.brasavia.common.databinding.ActivityEnvironmentConfigBinding
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.tchuser.TeacherUserManager
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.weikaiyun.fragmentation.SupportHelper

/**
 * 切换环境
 */
class EnvironmentActivity : AppCompatActivity(), RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private val binding by ActivityViewBinding(ActivityEnvironmentConfigBinding::class.java, this)
    /**
     * Computed once when the activity is constructed. It is true only for non-internal builds
     * outside teacher mode.
     */
    private val passwordRequired = !AppInfoUtils.isInternalBuild() && !Flags.isTeacherMode()

    /** True while onCreate loads the stored address into the field. */
    private var fillingUrl = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every edit, including the setText calls from refreshDebugViews and
        // onCheckedChanged, so the radio group always follows the field's text.
        binding.edtUrlInput.doAfterTextChanged {
            selectUrl(it.toString())
        }
        binding.commonTitle.setListener(this)
        binding.groupOption.setOnCheckedChangeListener(this)
        binding.tvOpenX5.setOnClickListener(this)
        binding.btnUpload.setOnClickListener(this)
        binding.btnPasswordSure.setOnClickListener(this)
        binding.btnReset.setOnClickListener(this)
        // Marks the initial fill so that the radio change it causes does not clear the teacher
        // user in onCheckedChanged.
        fillingUrl = true
        refreshDebugViews()
        fillingUrl = false
        updateVersionInfo()
        // These three controls are offered only in teacher mode.
        if (!Flags.isTeacherMode()) {
            binding.swResource.setGone()
            binding.swAutoUpload.setGone()
            binding.tvOpenX5.setGone()
        }
        binding.clPassword.isVisible = passwordRequired
        binding.llEditor.isVisible = !passwordRequired
        // A long press clears the stored user info, the saved user model and the login user, and
        // resets the login channel from the current channel. Returning false leaves the long press
        // unconsumed.
        binding.btnReset.setOnLongClickListener {
            ToastUtils.show("清除用户数据和登录渠道")
            UserInfoHelper.clearUserInfo(this)
            KeyValueStore.getStore("USER_MODEL").put("userInfoModel", "")
            UserSession.saveLoginUser(null)
            AppConfig.loginChannel = AppConfig.currentChannel.loginChannel()
            false
        }
    }

    /**
     * Loads one switch from the model before attaching the listener, so the first fill neither
     * writes back nor triggers applySettingsAsync. On later calls, such as after reset, the
     * listener is already attached, so each switch whose state changes writes back through
     * onCheckedChanged.
     */
    private fun initSwitch(s: SwitchCompat) {
        val model = EnvironmentSwitcher.getModel()
        when (s.id) {
            IdRes2.sw_logcat -> s.isChecked = model.canLogcat
            IdRes2.sw_webview -> s.isChecked = model.canDebugWebView
            IdRes2.sw_resource -> s.isChecked = model.canDebugResourceDb
            IdRes2.sw_version -> s.isChecked = model.useMinVersionCode
            IdRes2.sw_autoUpload -> s.isChecked = model.autoUpload
            IdRes2.sw_homepage -> s.isChecked = model.useCloudControl
            IdRes2.sw_add_SSLParams -> s.isChecked = model.addSSLParams
        }
        s.setOnCheckedChangeListener(this)
    }

    /**
     * Checks the radio button whose environment address equals the text exactly. Any other text
     * selects the custom button. That text is stored as customUrl here only when custom was
     * already checked; otherwise the resulting radio change stores it.
     */
    private fun selectUrl(url: String) {
        when {
            ServerEnvironment.getUrl() == url -> binding.cbServer.isChecked = true
            TestEnvironment.getUrl() == url -> binding.cbTest.isChecked = true
            XwTestEnvironment.getUrl() == url -> binding.cbXwTest.isChecked = true
            else -> {
                if (binding.cbCustom.isChecked) {
                    EnvironmentSwitcher.getModel().customUrl = url
                }
                binding.cbCustom.isChecked = true
            }
        }
    }

    /**
     * Setting the text last lets selectUrl pick the radio button for the resolved current address.
     */
    private fun refreshDebugViews() {
        initSwitch(binding.swWebview)
        initSwitch(binding.swResource)
        initSwitch(binding.swLogcat)
        initSwitch(binding.swVersion)
        initSwitch(binding.swAutoUpload)
        initSwitch(binding.swHomepage)
        initSwitch(binding.swAddSslParams)
        binding.edtUrlInput.setText(EnvironmentSwitcher.currentUrl)
    }

    /**
     * Shows the version name, the version code and the resolved currentUrl. The resolved address
     * can differ from the typed text because currentUrl maps known addresses to each environment's
     * getUrl.
     */
    @SuppressLint("SetTextI18n")
    private fun updateVersionInfo() {
        val sb = StringBuilder()
        sb.append("应用版本名 = ").append(AppInfoUtils.getVersionName()).append(" ")
        sb.append("版本号 = ").append(AppInfoUtils.getVersionCode()).append(" ")
        sb.append("\n 当前域名 = ").append(EnvironmentSwitcher.currentUrl)
        binding.tvVersion.text = sb.toString()
    }

    private fun openX5WebActivity() {
        ActivityUtils.startActivityByName(packageName, "com.brasavia.pptAssistant.resourcelib.x5.X5WebActivity")
    }

    /**
     * Fills the field with the chosen preset address; the custom button keeps the typed text. It
     * then moves the cursor to the end and stores the text as customUrl. In teacher mode, a change
     * that is not part of the initial fill clears the current teacher user.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            IdRes2.cb_server -> binding.edtUrlInput.setText(ServerEnvironment.getUrl())
            IdRes2.cb_test -> binding.edtUrlInput.setText(TestEnvironment.getUrl())
            IdRes2.cb_xw_test -> binding.edtUrlInput.setText(XwTestEnvironment.getUrl())
        }
        val customUrl = binding.edtUrlInput.text.toString()
        binding.edtUrlInput.setSelection(customUrl.length)
        EnvironmentSwitcher.getModel().customUrl = customUrl
        if (Flags.isTeacherMode() && !fillingUrl) {
            TeacherUserManager.setCurrentUser(null)
        }
        updateVersionInfo()
    }

    /**
     * Writes the toggled flag into the shared model, then reapplies settings as a non-startup
     * apply, so WebView debugging is set whichever way it was switched.
     */
    override fun onCheckedChanged(switcher: CompoundButton, isChecked: Boolean) {
        val m = EnvironmentSwitcher.getModel()
        when (switcher.id) {
            IdRes2.sw_logcat -> m.canLogcat = isChecked
            IdRes2.sw_webview -> m.canDebugWebView = isChecked
            IdRes2.sw_resource -> m.canDebugResourceDb = isChecked
            IdRes2.sw_version -> m.useMinVersionCode = isChecked
            IdRes2.sw_autoUpload -> m.autoUpload = isChecked
            IdRes2.sw_homepage -> m.useCloudControl = isChecked
            IdRes2.sw_add_SSLParams -> m.addSSLParams = isChecked
        }
        EnvironmentSwitcher.applySettingsAsync(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            IdRes2.iv_back -> {
                finish()
            }

            IdRes2.tv_open_x5 -> {
                openX5WebActivity()
            }

            IdRes2.btn_upload -> {
                LogUtils.uploadLog(UserSession.getRealname())
            }

            IdRes2.btn_reset -> {
                // Unlike onCreate, the refresh below runs without fillingUrl, so in teacher mode
                // any radio change it causes clears the teacher user.
                EnvironmentSwitcher.reset()
                refreshDebugViews()
                ToastUtils.show("数据已恢复")
            }

            IdRes2.btn_password_sure -> {
                // Compares the typed text with a fixed string. On a match, the editor replaces the
                // password panel.
                if (TextUtils.equals(binding.edtPassword.text, "zxcvbnm")) {
                    binding.llEditor.setVisible()
                    binding.clPassword.setGone()
                    SupportHelper.showSoftInput(binding.edtPassword)
                } else {
                    ToastUtils.show("密码错误")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the only place the screen persists the model, so edits reach storage when the
        // activity is destroyed.
        EnvironmentSwitcher.saveModel()
    }
}
