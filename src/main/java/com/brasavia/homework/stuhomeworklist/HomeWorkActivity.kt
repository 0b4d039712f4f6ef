/*
 * Opens a homework from a deep-link URI whose type parameter picks one of two flows. Self-directed
 * work is fetched by shwId and handed to openWork, which chooses a report or answering page from
 * isSubmit and hwType. Student homework is fetched by shwId or workId. handleWorkBean then applies
 * the rules for uploading work, submitted reports, auto-submit deadlines and direct answering, and
 * checkRemainingTime compares the deadline against server time. Any other type shows a toast and
 * closes.
 */
package com.brasavia.homework.stuhomeworklist

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import com.brasavia.common.utils.AppUtils
import com.brasavia.homework.R
import com.brasavia.homework.api.checkpass.CheckPassApi
import com.brasavia.homework.api.hwinfo.HwInfoApi
import com.brasavia.homework.dohomework.DoHomeWorkActivity
import com.brasavia.homework.dohomework.helper.AutoSubmitHelper
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource

class HomeWorkActivity : BaseActivity(R.layout.activity_homework) {
    // ----------------------------------------------------------------
    //  常量
    // ----------------------------------------------------------------
    private val tag = "HomeWorkActivity"

    // ----------------------------------------------------------------
    //  初始化视图
    // ----------------------------------------------------------------
    @SuppressLint("CheckResult")
    override fun initViews() {
        //参数要求时切换为横屏
        if (intent.getBooleanExtra(HomeWorkParams.landscapeKey, false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        //获取启动参数
        val uri = intent.data
        // All three default to empty when a parameter is absent; an empty type falls through to
        // the unknown-data branch.
        var type = ""
        var shwId = ""
        var workId = ""
        if (uri != null) {
            type = uri.getQueryParameter(HomeWorkParams.typeKey) ?: ""
            shwId = uri.getQueryParameter(HomeWorkParams.shwIdKey) ?: ""
            workId = uri.getQueryParameter(HomeWorkParams.workIdKey) ?: ""
        } else {
            ToastUtils.show("参数错误！")
            finish()
            return
        }
        // Exact, case-sensitive match against the HomeWorkParams values.
        when (type) {
            //自主作业
            HomeWorkParams.autonomyWork -> {
                // When the throttle refuses, initViews returns before any request is made and
                // without calling finish.
                if (!ThrottleUtils.canExecute(tag, 1000)) return
                // finish runs in the completion and error callbacks. An error shows the toast and
                // closes the activity.
                HwInfoApi.getAutonomyWorkInfo(shwId)
                    .subscribe({
                        openWork(it)
                    }, {
                        showToastError(it)
                        finish()
                    }, {
                        finish()
                    })
            }
            //学生作业
            HomeWorkParams.studentHomework -> {
                //加载作业信息
                StuHomeWorkListActivity.startHomework(this)
                // StuHomeWorkListActivity.startHomework above runs before this request, whatever
                // its result. The single empty string only triggers the flatMap, and
                // requestWorkByIds supplies the stream whose bean goes to handleWorkBean.
                Observable.just("")
                    .flatMap { requestWorkByIds(shwId, workId, it) }
                    .subscribe({
                        handleWorkBean(it)
                    }, ::reportLoadError)
            }
            else -> {
                ToastUtils.show("未知作业数据")
                finish()
            }
        }

    }

    //打开作业
    private fun openWork(it: HomeWorkListBean) {
        //已提交的作业直接展示报告
        if (it.isSubmit == 1) {
            // This path ignores submitState and auto-submit deadlines; only isSubmit and hwType
            // choose the page, and finish comes from the caller's callbacks.
            if (it.hwType == 1) {
                //题库布置的作业，打开题库报告页面
                TikuHomeWorkReportActivity.start(this, it)
            } else {
                //普通作业，打开作业报告页面
                HomeWorkReportActivity.start(this, it)
            }
        } else {
            //内部答题页跳转
            if (it.hwType == 1) {
                //题库布置的作业，打开题库页面
                DoTikuHomeWorkQuesActivity.start(this, it)
            } else {
                //普通作业，打开作答页面
                DoHomeWorkActivity.start(this, it)
            }
        }
    }

    private fun showToastError(it: Throwable) {
        ToastUtils.show(it.localizedMessage)
    }

    //加载作业
    private fun requestWorkByIds(shwId: String, workId: String, it: String): ObservableSource<HomeWorkListBean> {
        // A non-empty shwId wins. For example, shwId "" with workId "w1" loads by workId, while
        // both empty sends an empty workId.
        return if (shwId.isNotEmpty()) {
            HwInfoApi.getStuHwInfo(shwId)
        } else HwInfoApi.getStuSingleWorkInfo(workId)
    }

    //加载作业成功
    private fun handleWorkBean(it: HomeWorkListBean) {
        when {
            // Checked first, so work still uploading shows the toast even if isSubmit is 1.
            // Auto-submit timing applies only to work not yet submitted and not marked isRepulse
            // 1.
            it.submitState == 1 -> {
                //作业提交中
                ToastUtils.show("作业正在上传，请稍候...")
                finish()
            }
            //已提交的作业直接展示报告
            it.isSubmit == 1 -> {
                //点击频率过高时不重复打开报告
                if (!AppUtils.isRepeatedClick(1000)) {
                    if (it.hwType == 1) {
                        //题库布置的作业，打开题库报告页面
                        TikuHomeWorkReportActivity.start(this, it)
                    } else {
                        //普通作业，打开作业报告页面
                        HomeWorkReportActivity.start(this, it)
                    }
                }
                // Runs even when isRepeatedClick suppressed the report launch.
                finish()
            }
            //自动提交的作业，需要判断是在作答时间中
            it.isAutoSubmit == 1 && it.isRepulse != 1 -> {
                //不是错题重练才需要验证作答时间
                CheckPassApi.checkPass()
                    .subscribe({ currentTime ->
                        checkRemainingTime(it, currentTime)
                    }, ::reportRequestError)
            }
            else -> {
                //内部答题页跳转
                if (!ThrottleUtils.canExecute(tag, 1000)) return
                // When either guard returns early, the activity is not finished.
                if (AppUtils.isActivityDead(this)) return
                if (it.hwType == 1) {
                    //题库布置的作业，打开题库页面
                    DoTikuHomeWorkQuesActivity.start(this@HomeWorkActivity, it)
                } else {
                    //普通作业，打开作答页面
                    DoHomeWorkActivity.start(this@HomeWorkActivity, it)
                }
                finish()
            }
        }
    }

    //判断超时，计算倒计时
    private fun checkRemainingTime(it: HomeWorkListBean, currentTime: Long) {
        if (currentTime != 0L) {
            // A zero time from checkPass keeps the singleton's earlier serverTime, so the deadline
            // is then measured against that stored value.
            AutoSubmitHelper.getInstance().serverTime = currentTime
        }
        val endTime = it.endTimeStamp
        // Integer division truncates. endTimeStamp 90000 and serverTime 30000 in milliseconds give
        // 60 seconds; 999 ms left gives 0, which the check below treats as past the deadline.
        it.remainingTime = (endTime - AutoSubmitHelper.getInstance().serverTime) / 1000
        //内部答题页跳转
        if (AppUtils.isActivityDead(this)) return
        //跳转前判断时间,如果超过截止时间,直接提示不可打开
        if (it.remainingTime > 0) {
            if (it.hwType == 1) {
                //题库布置的作业，打开题库页面
                DoTikuHomeWorkQuesActivity.start(this@HomeWorkActivity, it)
            } else {
                //普通作业，打开作答页面
                DoHomeWorkActivity.start(this@HomeWorkActivity, it)
            }
            // Saved only when the answering page was launched.
            PointNormal.save("0064")
        } else {
            ToastUtils.show("作业已截止，不允许作答")
        }
        finish()
    }

    //错误处理
    private fun reportRequestError(e: Throwable) {
        // Handles checkPass failures; reportLoadError covers the work request, with the same toast
        // and finish.
        ToastUtils.show(e.localizedMessage)
        finish()
    }

    //错误处理
    private fun reportLoadError(e: Throwable) {
        ToastUtils.show(e.localizedMessage)
        finish()
    }
}
