/*
 * Hosts the wrong-book subject list, optionally in landscape. initViews sets the orientation from
 * the intent, installs SubjectFragment and prepares the shared TiKuWebViewManager shortly
 * afterwards. It also records point reports and loads the school config. onDestroy releases that
 * manager and records a closing point report.
 */
package com.brasavia.lib_wrongbook

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo

import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.lib_wrongbook.main.SubjectFragment
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppContextHolder

open class WrongBookSubjectActivity : BaseActivity(R.layout.activity_wrong_book) {

  override fun onDestroy() {
    super.onDestroy()
    TiKuWebViewManager.getInstance().release()
    PointNormal.save("0071")
  }

  override fun initViews() {
    val landscape = intent.getBooleanExtra("landscape", false)
    // Without the landscape extra, the orientation is left unchanged. It is set before the
    // immersion bar and the fragment are set up.
    if (landscape) this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    ImmersionBar.with(this).init()
    // Adds the fragment only when none is found, so a second call does not stack another
    // SubjectFragment over the existing one.
    if (findFragment(SubjectFragment::class.java) == null) {
      loadRootFragment(
        R.id.fl_content,
        SubjectFragment()
      )
    }

    // prepare runs in a task posted with a 10 ms delay, not inline in initViews. It is paired with
    // the release call in onDestroy.
    AppContextHolder.postDelayed({ reloadSubjects() }, 10)
    PointNormal.save("0010")
    SchoolConfigHelper.loadConfig(this)
  }

  companion object {
    fun start(context: Context, landscape: Boolean) {
      val intent = Intent(context, WrongBookSubjectActivity::class.java).apply {
        putExtra("landscape", landscape)
      }
      context.startActivity(intent)
    }

    private fun reloadSubjects() {
      TiKuWebViewManager.getInstance().prepare()
    }
  }


}
