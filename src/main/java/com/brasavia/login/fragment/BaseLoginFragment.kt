/*
 * Shared base for login fragments in which the boolean argument isOpenStart drives layout and back
 * navigation. On lazy init it sets whether the host CommLoginActivity shows its login switch. It
 * then either shows the title bar padded below the status bar, or hides it and pads the content
 * roots instead. Back presses pop the fragment, are consumed under Flags.modeLocked, or fall
 * through, depending on the same flag.
 */
package com.brasavia.login.fragment

import android.view.View
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.Flags
import com.brasavia.login.CommLoginActivity
import com.brasavia.login.LoginResIds
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment

abstract class BaseLoginFragment : BaseFragment() {

    /**
     * A missing arguments bundle or a missing key counts as false.
     */
    private fun isOpenStart(): Boolean {
        return arguments?.getBoolean("isOpenStart", false) == true
    }

    override fun onLazyInitView() {
        super.onLazyInitView()
        val activity = _mActivity
        if (activity is CommLoginActivity) {
            // The switch is offered only when the fragment is not opened as a start screen and
            // AppConfig.companyType matches that one value.
            activity.setSwitchLoginVisible(!isOpenStart() && AppConfig.companyType == AppCompanyType.DrabeLia)
        }
        if (isOpenStart()) {
            findView<View>(LoginResIds.rl_title)?.visibility = View.VISIBLE
            findView<View>(LoginResIds.rl_title)?.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        } else {
            findView<View>(LoginResIds.rl_title)?.visibility = View.GONE
            findView<View>(LoginResIds.rl_web_root)?.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
            findView<View>(LoginResIds.cl_root)?.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        }
    }

    override fun onBackPressed(): Boolean {
        return if (isOpenStart()) {
            pop()
            true
        } else if (Flags.modeLocked) {
            true
        } else {
            super.onBackPressed()
        }
    }
}
