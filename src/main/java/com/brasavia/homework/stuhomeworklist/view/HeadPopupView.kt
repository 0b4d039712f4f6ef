/*
 * Builds the popup opened from the header, which shows the app version and the user's name. It
 * also offers cache clearing, the eye-care toggle, the orientation toggle and logout. The init
 * block binds views from the layout given by onCreateContentView and sends their clicks to
 * onClick. onClick picks an action by view id and then dismisses the popup. Cache clearing and
 * logout first ask for confirmation in a two-button dialog, while the other actions run at once.
 */
package com.brasavia.homework.stuhomeworklist.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.homework.core.R
import app.screen.orientation.ScreenOrientation
import com.bumptech.glide.Glide
import com.brasavia.common.config.Flags
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.CacheUtil
import com.brasavia.common.utils.EyeUtils
import com.brasavia.homework.dohomework.helper.SubmitHomeWorkHelper
import com.brasavia.login.CommLoginActivity
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.PopupDialogs
import razerdp.basepopup.BasePopupWindow

class HeadPopupView(private val mContext: Context) : BasePopupWindow(mContext), View.OnClickListener {

    lateinit var userNameView: TextView
    @JvmField
    var orientationSwitchView: TextView? = null
    @JvmField
    var orientationIconView: ImageView? = null
    private var eyeSwitchView: TextView? = null

    init {
        //版本号
        val versionTv = findViewById<TextView>(R.id.tv_version)
        userNameView = findViewById(R.id.tv_user_name)
        orientationSwitchView = findViewById(R.id.tv_orientation_switch)
        orientationIconView = findViewById(R.id.iv_orientation_switch)
        eyeSwitchView = findViewById(R.id.tv_eye_switch)
        //点击事件
        findViewById<View>(R.id.pop_version).setOnClickListener(this)
        findViewById<View>(R.id.pop_eye_switch).setOnClickListener(this)
        findViewById<View>(R.id.pop_orientation_switch).setOnClickListener(this)
        findViewById<View>(R.id.pop_click_cache).setOnClickListener(this)
        //设置信息
        val appVersionName = String.format("版本%s", AppInfoUtils.getVersionName())
        versionTv.text = appVersionName
        userNameView.text = UserInfoHelper.getRealname2()
        // The label names what a tap would do: close_eye while eye mode is on and open_eye while
        // it is off. toggleEyeSwitch keeps the label in step.
        eyeSwitchView!!.setText(if (EyeUtils.isEyeEnabled()) R.string.close_eye else R.string.open_eye)

        //背景颜色
        setBackgroundColor(0x4d000000)

        findViewById<ConstraintLayout>(R.id.pop_logout).apply {
            // When Flags.modeLocked is set, the logout entry is hidden. The dialog callback also
            // checks the flag again before it opens the login screen.
            visibility = if (Flags.modeLocked) View.GONE else View.VISIBLE
            setOnClickListener(this@HeadPopupView)
        }
    }

    /**
     * 显示 Popup Content 布局
     */
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_header_left_popup)
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        //清理内存缓存
        Glide.get(AppContextHolder.getApp()).clearMemory()
        // Glide clears its memory cache on the calling thread, but its disk cache must be cleared
        // off the main thread, so that work and CacheUtil run in Coroutine.async. The toast shows
        // only after that block succeeds. The cached submits are cleared right away, without
        // waiting for it.
        Coroutine.async {
            //清理文件缓存
            Glide.get(AppContextHolder.getApp()).clearDiskCache()
            CacheUtil.clearAllCache()
        }.onSuccess {
            ToastUtils.showToast("缓存清除成功")
        }
        //作业信息的缓存数据
        SubmitHomeWorkHelper.clearCachedSubmits()
    }

    /**
     * 动态开关护眼模式与切换文字
     */
    private fun toggleEyeSwitch() {
        if (EyeUtils.isEyeEnabled()) {
            eyeSwitchView!!.setText(R.string.open_eye)
            EyeUtils.turnOffEye()
        } else {
            EyeUtils.turnOnEye()
            eyeSwitchView!!.setText(R.string.close_eye)
        }
        dismiss()
    }

    /**
     * 切换横竖屏
     */
    private fun toggleOrientation() {
        // Saves the inverse of orientationLive's value, with null treated as false, so a null or
        // false value saves true.
        ScreenOrientation.saveOrientationLock(ScreenOrientation.orientationLive.value != true)
    }

    // 点击事件处理
    override fun onClick(v: View) {
        when {
            // Only the confirm button clears the cache; cancelling does nothing.
            v.id == R.id.pop_click_cache -> {
                PopupDialogs.showTwoButtonDialog(mContext, "确定清除作业缓存数据吗？",
                        "未提交也未保存的\n作业数据也将被清除",
                        "确定", okCallback = { clearCache() }) { /*取消后动作*/
                }
            }
            v.id == R.id.pop_eye_switch -> toggleEyeSwitch()
            v.id == R.id.pop_orientation_switch -> toggleOrientation()
            v.id == R.id.pop_logout -> {
                PopupDialogs.showTwoButtonDialog(mContext, "确定退出登录？", "", "确定", okCallback = {
                    if (!Flags.modeLocked) CommLoginActivity.start(context)
                }) { }
            }
        }
        // Runs for every id, so the popup closes as soon as a dialog opens or an action runs.
        dismiss()
    }
}
