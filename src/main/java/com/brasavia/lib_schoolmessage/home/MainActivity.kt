/*
 * Hosts the message fragment and the message-and-interaction fragment in one container, and
 * records usage points on create and on destroy. start passes a page index as the type extra, and
 * onNewIntent stores the newer intent. On every resume the activity shows the interaction fragment
 * and reloads the school configuration.
 */
package com.brasavia.lib_schoolmessage.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.school.message.R
import com.brasavia.common.school.SchoolConfigHelper
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppInfoUtils

class MainActivity : BaseActivity(R.layout.activity_main) {

    override fun initViews() {
        // Skipping the load when a MessageFragment already exists keeps a recreated activity from
        // adding a second set of fragments.
        if (findFragment(MessageFragment::class.java) == null) {
            loadMultipleRootFragment(
                R.id.fl_container, 0,
                MessageFragment.newInstance(),
                MessageAndInteractiveFragment.newInstance()
            )
        }

    }

    private fun loadSchoolConfig() {
        SchoolConfigHelper.loadConfig(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInfoUtils.setLauncherPackage("com.brasavia.study.launcher")
        PointNormal.save("0004")
    }

    override fun onDestroy() {
        super.onDestroy()
        PointNormal.save("0039")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets MessageAndInteractiveFragment read the type extra from
        // the latest start call.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        intent?.let {
            showHideFragment(findFragment(MessageAndInteractiveFragment::class.java))
        }
        loadSchoolConfig()
    }

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }
}
