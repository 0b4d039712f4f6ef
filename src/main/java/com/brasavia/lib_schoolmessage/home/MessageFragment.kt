/*
 * Shows the student notification list under a title bar with a back button and a long-press log
 * upload. The notification fragment is added only once. The title joins a string resource and the
 * app version name with an underscore.
 */
package com.brasavia.lib_schoolmessage.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.school.message.R
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getResString
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.LogUtils

class MessageFragment : BaseFragment(R.layout.fragment_message), View.OnClickListener {

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Checking for an existing child first keeps a restored fragment from stacking a second
        // notification list.
        if (findChildFragment(StuNotificationFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, StuNotificationFragment.newInstance())
        }
        // If the back button is missing, the title is left unset as well, because both lookups
        // return early.
        val ivBack = findView<View>(R.id.iv_back) ?: return
        ivBack.setOnClickListener(this)
        val tvTitle = findView<TextView>(R.id.tv_title) ?: return
        tvTitle.text = getResString(R.string.message_main_title) + "_" + AppInfoUtils.getVersionName()
        tvTitle.setOnLongClickListener(::onTitleLongClick)
    }

    private fun onTitleLongClick(view: View): Boolean {
        LogUtils.uploadLog(UserInfoHelper.getRealname())
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> mActivity.finish()
            else -> {

            }
        }
    }

    companion object {
        fun newInstance(): MessageFragment {
            val args = Bundle()
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
