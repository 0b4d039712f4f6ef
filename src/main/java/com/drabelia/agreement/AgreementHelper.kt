/*
 * Opens agreement and privacy documents in MKWebViewActivity, choosing the page from mode and
 * device flags. Each method fills the same builder: a fixed title, navigation shown, web title
 * hidden and user-parameter replacement off. It then picks a URL with a when that checks the
 * teacher/student-pad modes first, then ModeSwitch.pending, then the pad flags. Finally it copies
 * landscape from the calling Activity. The showLocal pair loads bundled asset pages and is what
 * AgreementDialog uses; the start pair loads the same page names from a remote HTTPS host.
 */
package com.drabelia.agreement

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.Flags
import com.drabelia.mkwebview.MKWebViewActivity

object AgreementHelper {

    /**
     * 查看本地隐私保护
     */
    @JvmStatic
    fun showLocalPrivacyPolicy(context: Context) {
        MKWebViewActivity.start(context) {
            it.title = "隐私政策"
            it.showNav = true
            it.showWebTitle = false
            it.replaceUserParameter = false
            // The first matching branch wins, so a teacherAndroid device with ModeSwitch.pending
            // also set gets the study-system page; the else branch means a URL is always assigned
            // here.
            it.url = when {
                Flags.ModeFlags.teacherAndroid || Flags.ModeFlags.teacherPad || Flags.ModeFlags.studentPad -> "file:///android_asset/studySystemUserPrivacyAgree.html"
                Flags.ModeSwitch.pending -> "file:///android_asset/c30StudentPrivacyPolicy.html"
                Flags.PadFlags.android -> "file:///android_asset/c30TeacherPrivacyPolicy.html"
                else -> "file:///android_asset/privacyProtect.html"
            }
            (context as? Activity)?.apply {
                // Only an exact SCREEN_ORIENTATION_LANDSCAPE counts as landscape; with a
                // non-Activity context the block is skipped, and landscape is never assigned.
                it.landscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * 查看本地用户协议
     */
    @JvmStatic
    fun showLocalUserAgreement(context: Context) {
        MKWebViewActivity.start(context) {
            it.title = "用户协议"
            it.showNav = true
            it.showWebTitle = false
            it.replaceUserParameter = false
            // Unlike the privacy method, this when has no else branch. If no condition matches,
            // it.url is never assigned and keeps whatever value the builder started with.
            when {
                Flags.ModeFlags.teacherAndroid || Flags.ModeFlags.teacherPad || Flags.ModeFlags.studentPad -> it.url = "file:///android_asset/studentLauncherServiceAgree.html"
                Flags.ModeSwitch.pending -> it.url = "file:///android_asset/studentAppAgreement.html"
                // && binds tighter than ||, so PadFlags.android alone selects this page, and the
                // DrabeLia company check applies only to StudentFlags.pad.
                Flags.PadFlags.android || Flags.StudentFlags.pad && AppConfig.companyType == AppCompanyType.DrabeLia -> it.url = "file:///android_asset/teacherAppServiceAgree.html"
            }
            (context as? Activity)?.apply {
                it.landscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * 查看隐私保护
     */
    fun startPrivacyPolicy(context: Context) {
        MKWebViewActivity.start(context) {
            it.title = "隐私政策"
            it.showNav = true
            it.showWebTitle = false
            it.replaceUserParameter = false
            // The order of checks matches showLocalPrivacyPolicy; only the location of the pages
            // changes, from bundled assets to the remote host.
            it.url = when {
                Flags.ModeFlags.teacherAndroid || Flags.ModeFlags.teacherPad || Flags.ModeFlags.studentPad -> "https://docs.example/privacyAgreeHtml/studySystemUserPrivacyAgree.html"
                Flags.ModeSwitch.pending -> "https://docs.example/privacyAgreeHtml/c30StudentPrivacyPolicy.html"
                Flags.PadFlags.android -> "https://docs.example/privacyAgreeHtml/c30TeacherPrivacyPolicy.html"
                else -> "https://docs.example/privacyAgreeHtml/privacyProtect.html"
            }
            (context as? Activity)?.apply {
                it.landscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * 查看用户协议
     */
    fun startUserAgreement(context: Context) {
        // Unlike the other three methods, this one passes an extra empty-string argument to start.
        MKWebViewActivity.start(context, "") {
            it.title = "用户协议"
            it.showNav = true
            it.showWebTitle = false
            it.replaceUserParameter = false
            // Uses the same branch order as showLocalUserAgreement and also has no else branch, so
            // an unmatched case leaves url unassigned.
            when {
                Flags.ModeFlags.teacherAndroid || Flags.ModeFlags.teacherPad || Flags.ModeFlags.studentPad -> it.url = "https://docs.example/privacyAgreeHtml/studentLauncherServiceAgree.html"
                Flags.ModeSwitch.pending -> it.url = "https://docs.example/privacyAgreeHtml/studentAppAgreement.html"
                Flags.PadFlags.android || Flags.StudentFlags.pad && AppConfig.companyType == AppCompanyType.DrabeLia -> it.url = "https://docs.example/privacyAgreeHtml/teacherAppServiceAgree.html"
            }
            (context as? Activity)?.apply {
                it.landscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

}
