/*
 * Shows a pageable list of answer resources with their comment. Launcher.start turns answer beans
 * into entities, serializes them to JSON in the Intent, and adds the start index. initViews reads
 * both back and hosts a HomeWorkResCommentFragment built from them. Orientation is forced to
 * portrait on phones and to landscape on pads.
 */
package com.brasavia.homework.homeworkreport.comment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.brasavia.homework.R
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.homeworkreport.bean.HomeWorkResCommentEntity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ScreenUtils

class HomeWorkResCommentActivity : BaseActivity() {

    override val layoutId: Int get() = R.layout.activity_home_work_res_comment

    override fun initViews() {
        setRequestedOrientation(if (!ScreenUtils.isPad()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        // The fragment is created only when none is found, so a recreated activity keeps its
        // restored fragment instead of adding a second one.
        findFragment(HomeWorkResCommentFragment::class.java) ?: let {
            // Without the list extra, initViews returns early and leaves the content container
            // empty.
            val pictures = intent?.getStringExtra("HOME_WORK_RES_COMMENT_LIST") ?: return
            val index = intent?.getIntExtra("HOME_WORK_RES_COMMENT_INDEX", 0) ?: 0
            replaceFragment(R.id.fl_content, HomeWorkResCommentFragment.newInstance(pictures, index))
        }
    }

    companion object Launcher {
        fun start(context: Context, data: List<HomeWorkAnswerResBean>, index: Int, comment: String) {
            // Add-button placeholder items are dropped before mapping.
            val mData = data.filter { !it.isAddButton }
            val pictures = mData.map {
                // Each entity gets an empty title and the same shared comment string.
                HomeWorkResCommentEntity(it.resType, "", it.pathOrRealUrl, comment, it.duration)
            }
            Intent(context, HomeWorkResCommentActivity::class.java).run {
                putExtra("HOME_WORK_RES_COMMENT_LIST", GsonUtil.toJson(pictures))
                putExtra("HOME_WORK_RES_COMMENT_INDEX", index)
                context.startActivity(this)
            }
        }
    }
}
