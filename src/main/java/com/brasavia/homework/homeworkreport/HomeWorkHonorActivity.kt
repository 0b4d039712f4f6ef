/*
 * Hosts the honor announcement screen. start packs the class id, the work id and the work-list
 * bean into the intent, and initViews passes those extras unchanged to a HonorAnnunciationFragment
 * placed in fl_container.
 */
package com.brasavia.homework.homeworkreport

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import app.layout.IdRes2
import app.layout.LayoutIds
import com.brasavia.homework.homeworkreport.fragment.HonorAnnunciationFragment
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ScreenUtils

class HomeWorkHonorActivity : BaseActivity(LayoutIds.activity_home_work_honor) {
    override fun initViews() {
        // Locks the orientation to whichever one the screen has when the views are set up, so the
        // device cannot rotate this screen afterwards.
        requestedOrientation = if (ScreenUtils.isLandscape()) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val fragment = findFragment(HonorAnnunciationFragment::class.java)
        // The fragment is loaded only when findFragment returns null, so an instance that is
        // already present is not added a second time.
        if (fragment == null) {
            loadRootFragment(
                IdRes2.fl_container,
                HonorAnnunciationFragment.newInstance(intent.extras)
            )
        }
    }

    companion object {
        fun start(
            context: Context,
            classId: String?,
            workId: String?,
            bean: HomeWorkListBean?
        ) {
            val intent = Intent(context, HomeWorkHonorActivity::class.java)
            // The fragment reads these keys from intent.extras, so renaming a key here also
            // requires changing it there.
            intent.putExtra("CLASS_ID", classId)
            intent.putExtra("WORK_ID", workId)
            intent.putExtra("WORK_LIST_BEAN", bean)
            context.startActivity(intent)
        }
    }
}
