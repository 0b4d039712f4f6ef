/*
 * Shows a modal prompt asking the user to accept the user agreement and privacy policy. The static
 * show entry point decides whether it appears. onCreate makes the dialog itself the click listener
 * for all four text views. onClick routes each tap: confirm dismisses, saves acceptance and
 * notifies the optional listener; cancel exits the app; the two links open the bundled documents
 * through AgreementHelper.
 */
package com.drabelia.agreement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.Flags
import com.brasavia.common.utils.AppPrefs
import com.drabelia.mkbase.utils.AppInfoUtils

class AgreementDialog(
    private val mContext: Context
) :
    Dialog(mContext, StyleRes2.DialogMircoTheme), View.OnClickListener {

    /**
     * Set only by show, before the dialog is displayed; when it is null, confirming just dismisses
     * the dialog and saves the flag.
     */
    private var confirmListener: OnConfirmListener? = null

    override fun onClick(v: View) {
        when {
            v.id == ViewIds.tv_confirm -> {
                // The flag is saved before the callback runs, so the listener sees acceptance
                // already recorded and any further show call returns early.
                dismiss()
                // 单独更新协议标识
                AppPrefs.setAgreementConfirmed(true)
                confirmListener?.onConfirm()
            }
            v.id == ViewIds.tv_cancel -> {
                // The dialog is not dismissed here; quitting the app and confirming are the only
                // ways out, because show makes the dialog non-cancelable.
                AppInfoUtils.exitApp()
            }
            v.id == ViewIds.tv_user_agreement -> {
                AgreementHelper.showLocalUserAgreement(mContext)
            }
            v.id == ViewIds.tv_privacy_policy -> {
                AgreementHelper.showLocalPrivacyPolicy(mContext)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.agreement_dialog_layout)
        val confirmTv = findViewById<TextView>(ViewIds.tv_confirm)
        val cancelTv = findViewById<TextView>(ViewIds.tv_cancel)
        val userAgreementTv = findViewById<TextView>(ViewIds.tv_user_agreement)
        val privacyPolicyTv = findViewById<TextView>(ViewIds.tv_privacy_policy)
        confirmTv.setOnClickListener(this)
        cancelTv.setOnClickListener(this)
        userAgreementTv.setOnClickListener(this)
        privacyPolicyTv.setOnClickListener(this)
    }

    interface OnConfirmListener {

        fun onConfirm()
    }

    companion object {

        fun show(activity: Activity, listener: OnConfirmListener?) {
            // The dialog shows only when ModeSwitch is enabled or the device is a pad or
            // teacherAndroid, and then only for DrabeLia builds not yet confirmed.
            if (!Flags.ModeSwitch.enabled && (Flags.PadFlags.pad || Flags.ModeFlags.teacherAndroid).not()) {
                return
            }
            if (AppConfig.companyType != AppCompanyType.DrabeLia) {
                return
            }
            if (AppPrefs.isAgreementConfirmed()) {//已确认
                return
            }
            val dialog = AgreementDialog(activity)
            // Outside touches and the back key are both disabled, so the user must choose confirm
            // or cancel.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.confirmListener = listener
            dialog.show()
        }

    }
}
