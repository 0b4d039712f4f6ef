package com.brasavia.student.themeapp

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brasavia.browser.MKBrowserActivity
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.homework.stuhomeworklist.ModifyPasswordActivity
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity
import com.brasavia.lib_schoolmessage.home.MainActivity
import com.brasavia.lib_wrongbook.WrongBookActivity
import com.brasavia.pptAssistant.utils.OpenYiQiAppUtil
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.homepage.me.about.AboutActivity
import com.brasavia.student.paperpen.PaperPenActivity
import com.brasavia.student.themeapp.model.TencentX5Helper
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.word.WordDictationActivity
import com.drabelia.mkbase.ext.ClientExceptionExt
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.paperpen.viewmodel.PaperPenVM
import app.user.session.UserSession

object ThemeOpenApp {

    /**
     * 进入应用
     */
    fun openApp(ctx: Activity, appModel: ThemeAppModel): ProcessStatus {
        val dataModel = appModel.dataModel
        val status = when {
            // 禁止进入
            dataModel.openForbidden -> ProcessStatus.failure("不支持打开")
            //内置应用
            appModel.appType == AppType.InApp.type -> openInApp(ctx, appModel)
            //H5和链接
            appModel.appType == AppType.H5.type || appModel.appType == AppType.Link.type -> openH5(appModel, ctx)
            //小程序
            appModel.appType == AppType.Applet.type -> openAppletApp(appModel, ctx)
            //安卓应用
            appModel.appType == AppType.Android.type -> openAndroidApp(appModel, ctx)
            else -> ProcessStatus.failure("未知应用类型:${appModel.appName}")
        }
        when {
            status.isUnprocessed() -> ToastUtils.show("(${status.state})${status.message}")
            status.isFinished() -> ToastUtils.show("(${status.state})${status.message}")
        }
        return status
    }

    /**
     * 进入app应用
     */
    private fun openInApp(activity: Activity, model: ThemeAppModel): ProcessStatus {
        val appPackageName = model.appPackageName
        //课堂
        if (appPackageName == ThemeAppId.classroom.id) {
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //用户-主页
        if (appPackageName == ThemeAppId.hometabbarhome.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //用户-我的
        if (appPackageName == ThemeAppId.hometabbarme.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //用户-消息
        if (appPackageName == ThemeAppId.msg.id) {
            MainActivity.start(activity, 0)
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //主页-欢迎语
        if (appPackageName == ThemeAppId.welcome.id) {
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //作业
        if (appPackageName == ThemeAppId.homework.id) {
            StuHomeWorkListActivity.startHomework(activity)
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //考试
        if (appPackageName == ThemeAppId.examination.id) {
            StuHomeWorkListActivity.startExamination(activity)
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        if (appPackageName == ThemeAppId.yiqistudent.id) {
            (activity as? LifecycleOwner)?.lifecycleScope?.launchSafely(block = {
                CommonLoadView.showWithTip("加载中...")
                OpenYiQiAppUtil.launchAppForRole()
                CommonLoadView.dismissAllViews()
            }, onError = {
                ClientExceptionExt.handleError(it)
                CommonLoadView.dismissAllViews()
            })
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //纸笔
        if (appPackageName == ThemeAppId.paperpen.id) {
            (activity as LifecycleOwner).lifecycleScope.launchSafely(block = {
                PaperPenVM.queryUserPenByUserId()
                PaperPenActivity.start(activity)
            }, onError = {
                ClientExceptionExt.handleError(it)
            })
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //用户信息
        if (appPackageName == ThemeAppId.userinfo.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //护眼模式
        if (appPackageName == ThemeAppId.huyan.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //缓存清理
        if (appPackageName == ThemeAppId.cache.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //应用版本
        if (appPackageName == ThemeAppId.appversion.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //关于我们
        if (appPackageName == ThemeAppId.aboutus.id) {
            AboutActivity.start(activity)
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //修改密码
        if (appPackageName == ThemeAppId.editpassword.id) {
            ModifyPasswordActivity.start(activity)
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        //退出登录
        if (appPackageName == ThemeAppId.logout.id) {
            return ProcessStatus.failure("此应用需要单独处理:${model.appName}")
        }
        //听写训练
        if (appPackageName == ThemeAppId.word.id) {
            WordDictationActivity.launch(activity)
            return ProcessStatus.success("打开成功:${model.appName}")
        }
        return ProcessStatus.failure("未知应用:${model.appName}")
    }

    /**
     * 进入H5或者Link页面
     */
    private fun openH5(model: ThemeAppModel, activity: Activity): ProcessStatus {
        val appPackageName = model.appPackageName
        return when {
            //课件
            appPackageName == ThemeAppId.courseware.id -> openWeb(
                activity,
                31,
                model
            )
            //讲义
            appPackageName == ThemeAppId.document.id -> openWeb(
                activity,
                32,
                model
            )
            //课堂练
            appPackageName == ThemeAppId.padlet.id -> openWeb(activity, 34, model)
            //课堂测
            appPackageName == ThemeAppId.evaluate.id -> openWeb(
                activity,
                33,
                model
            )
            //错题本
            appPackageName == ThemeAppId.wrongpaper.id -> {
                WrongBookActivity.start(activity)
                ProcessStatus.success("打开成功:${model.appName}")
            }
            appPackageName == ThemeAppId.kekelian.id -> {
                val url =
                    HomeUrls.getKklHomeUrl() + "?userId=${UserInfoHelper.getUserId()}&webType=android"
                MKBrowserActivity.start(activity, url) {
                    it.openTencentX5 = model.dataModel.isOpenTencentX5 && TencentX5Helper.getTBSState()
                }
                ProcessStatus.success("打开成功:${model.appName}")
            }
            //通用链接
            else -> {
                val link = model.linkUrl
                val url = if (link.contains("?")) {
                    link + String.format(
                        "&userid=%s&uId=%s&userId=%s&token=%s&schoolId=%s",
                        UserSession.getUserId2(),
                        UserSession.getUserId2(),
                        UserSession.getUserId2(),
                        UserSession.getUserBean()?.token,
                        UserSession.getSchoolId2(),
                    )
                } else {
                    link + String.format(
                        "?userid=%s&uId=%s&userId=%s&token=%s&schoolId=%s",
                        UserSession.getUserId2(),
                        UserSession.getUserId2(),
                        UserSession.getUserId2(),
                        UserSession.getUserBean()?.token,
                        UserSession.getSchoolId2(),
                    )
                }
                MKBrowserActivity.start(activity, url) {
                    it.title = if (model.dataModel.title.isNotEmpty()) {
                        model.dataModel.title
                    } else {
                        model.appName
                    }
                    it.showNav = !model.dataModel.hiddenNav
                    it.showWebViewTool = model.dataModel.showWebViewTool
                    it.showWebViewToolIds = model.dataModel.showWebViewToolIds
                    it.hiddenWebViewToolTitle = model.dataModel.hiddenWebViewToolTitle
                    it.showWebTitle = model.dataModel.showWebTitle
                    it.openTencentX5 = model.dataModel.isOpenTencentX5 && TencentX5Helper.getTBSState()
                }
                ProcessStatus.success("打开成功:${model.appName}")
            }
        }
    }

    /**
     * 进入小程序应用
     */
    private fun openAppletApp(model: ThemeAppModel, activity: Activity): ProcessStatus {
        return ProcessStatus.failure("未知应用:${model.appName}")
    }

    /**
     * 进入安卓应用
     */
    private fun openAndroidApp(model: ThemeAppModel, activity: Activity): ProcessStatus {
        return ProcessStatus.failure("未知应用:${model.appName}")
    }
    /**
     * 打开H5页面
     */
    fun openWeb(ctx: Activity, type: Int): Boolean {
        if (UserInfoHelper.isUserInfoMissing(ctx)) {
            ToastUtils.show("用户信息缺失，请更新登陆模块到最新版本后重新登陆")
            return false
        }
        val webPageUrl = HomeUrls.getWebResourceUrl(
            type,
            UserInfoHelper.getUserId(),
            UserInfoHelper.getToken()
        )
        MKBrowserActivity.start(ctx, webPageUrl) {
            // 课堂练页面支持长按
            it.supportLongClick = type == 34
        }
        return true
    }

    /**
     * 打开H5页面，包含TencentX5内核支持
     */
    fun openWeb(ctx: Activity, type: Int, isOpenX5: Boolean): Boolean {
        if (UserInfoHelper.isUserInfoMissing(ctx)) {
            ToastUtils.show("用户信息缺失，请更新登陆模块到最新版本后重新登陆")
            return false
        }
        val webPageUrl = HomeUrls.getWebResourceUrl(
            type,
            UserInfoHelper.getUserId(),
            UserInfoHelper.getToken()
        )
        MKBrowserActivity.start(ctx, webPageUrl) {
            // 课堂练页面支持长按
            it.supportLongClick = type == 34
            it.openTencentX5 = isOpenX5
        }
        return true
    }

    /**
     * 进入H5
     */
    fun openWeb(ctx: Activity, webId: Int, appModel: ThemeAppModel): ProcessStatus {
        //接入腾讯X5内核
        val openX5 = appModel.dataModel.isOpenTencentX5 && TencentX5Helper.getTBSState()
        val openResult = if (openX5) {
            openWeb(ctx, webId, openX5)
        } else {
            openWeb(ctx, webId)
        }
        return if (openResult) ProcessStatus.success("打开成功:${appModel.appName}") else ProcessStatus.failure("打开失败:${appModel.appName}")
    }

}
