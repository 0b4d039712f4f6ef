/*
 * Opens one examination from a deep-link URI. It reads workId, fetches that work and, based on the
 * returned flags, sends the user to a report page, an answering page or a toast. Data flows from
 * initViews through requestWork into handleWork. Auto-submitted work first gets server time from
 * checkPass, and checkRemainingTime compares that time with the deadline. Most branches call
 * finish, so the activity only forwards and closes.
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

/**
 * des     :考试
 */
class ExaminationActivity : BaseActivity(R.layout.activity_homework) {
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
        var workId = ""
        if (uri != null) {
            workId = uri.getQueryParameter(HomeWorkParams.workIdKey) ?: ""
            // Called before the work request starts, so it runs whatever the request later
            // returns.
            StuHomeWorkListActivity.startExamination(this)
        } else {
            ToastUtils.show("参数错误！")
            finish()
            return
        }
        //加载作业信息
        Observable.just("")
            .flatMap { requestWork(workId, it) }
            .subscribe({
                handleWork(it)
            }, ::reportRequestError)

    }

    //加载作业
    private fun requestWork(workId: String, it: String): ObservableSource<HomeWorkListBean> {
        // Only workId is used; an error from this stream goes to reportRequestError, which shows
        // the message and closes.
        return HwInfoApi.getStuSingleWorkInfo(workId)
    }

    //加载作业成功
    private fun handleWork(it: HomeWorkListBean) {
        // Branches are tested in order. submitState 1 shows the uploading toast even when isSubmit
        // is also 1, and the auto-submit deadline is checked only for work not yet submitted.
        when {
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
                // Runs even when isRepeatedClick suppressed the report, so a quick repeat just
                // closes the page.
                finish()
            }
            //自动提交的作业，需要判断是在作答时间中
            it.isAutoSubmit == 1 && it.isRepulse != 1 -> {
                //不是错题重练才需要验证作答时间
                CheckPassApi.checkPass()
                    .subscribe({ currentTime ->
                        checkRemainingTime(it, currentTime)
                    }, ::reportLoadError)
            }
            else -> {

                //内部答题页跳转
                if (!ThrottleUtils.canExecute(tag, 1000)) return
                // When either guard returns early, finish is not called.
                if (AppUtils.isActivityDead(this)) return
                // hwType 1 opens the question-bank page; any other value opens the ordinary
                // answering page.
                if (it.hwType == 1) {
                    //题库布置的作业，打开题库页面
                    DoTikuHomeWorkQuesActivity.start(this@ExaminationActivity, it)
                } else {
                    //普通作业，打开作答页面
                    DoHomeWorkActivity.start(this@ExaminationActivity, it)
                }
                finish()
            }
        }
    }

    //判断超时，计算倒计时
    private fun checkRemainingTime(it: HomeWorkListBean, currentTime: Long) {
        if (currentTime != 0L) {
            // A zero time from checkPass keeps the singleton's earlier serverTime, and the
            // deadline is then measured against that stored value.
            AutoSubmitHelper.getInstance().serverTime = currentTime
        }
        val endTime = it.endTimeStamp
        // Integer division truncates. With endTimeStamp 90000 and serverTime 30000 in
        // milliseconds, the result is 60 seconds; 999 ms left gives 0, which the check below
        // treats as past the deadline.
        it.remainingTime = (endTime - AutoSubmitHelper.getInstance().serverTime) / 1000
        //内部答题页跳转
        if (AppUtils.isActivityDead(this)) return
        //跳转前判断时间,如果超过截止时间,直接提示不可打开
        if (it.remainingTime > 0) {
            if (it.hwType == 1) {
                //题库布置的作业，打开题库页面
                DoTikuHomeWorkQuesActivity.start(this@ExaminationActivity, it)
            } else {
                //普通作业，打开作答页面
                DoHomeWorkActivity.start(this@ExaminationActivity, it)
            }
            // Recorded only when the answering page was opened, not when the deadline has passed.
            PointNormal.save("0068")
        } else {
            ToastUtils.show("考试已截止，不允许作答")
        }
        finish()
    }

    //错误处理
    private fun reportLoadError(e: Throwable) {
        ToastUtils.show(e.localizedMessage)
        finish()
    }

    //错误处理
    private fun reportRequestError(e: Throwable) {
        ToastUtils.show(e.localizedMessage)
        finish()
    }
}
