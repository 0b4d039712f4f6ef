package com.brasavia.homework.homeworkreport

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import app.layout.IdRes2
import app.layout.LayoutIds
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity
import com.brasavia.homework.homeworkreport.fragment.HomeWorkReportFragment
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ScreenUtils

/**
 * 普通作业的作业报告，承载 HomeWorkReportFragment
 */
class HomeWorkReportActivity : BaseActivity(LayoutIds.activity_home_work_report) {

    override fun initViews() {
        requestedOrientation = if (ScreenUtils.isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The fragment reads every extra from its arguments.
        if (findFragment(HomeWorkReportFragment::class.java) == null) {
            loadRootFragment(
                IdRes2.fl_container,
                HomeWorkReportFragment.newInstance(intent.extras)
            )
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, data: HomeWorkListBean?) {
            val intent = Intent(context, HomeWorkReportActivity::class.java)
            intent.putExtra("KEY_HOMEWORK_LIST_BEAN", data)
            context.startActivity(intent)
        }

        /**
         * Opens a classmate's paper from the high-score list.
         */
        @JvmStatic
        fun startWithScore(context: Context, entity: HighScoreEntity?, data: HomeWorkListBean?) {
            val intent = Intent(context, HomeWorkReportActivity::class.java)
            intent.putExtra("KEY_HOMEWORK_HIGH_SCORE_BEAN", entity)
            intent.putExtra("KEY_HOMEWORK_LIST_BEAN", data)
            context.startActivity(intent)
        }
    }
}
