/*
 * Serves as a pass-through entry point. It opens WrongBookSubjectActivity, passing on whether this
 * activity is in landscape, then finishes itself so it does not remain in the back stack.
 */
package com.brasavia.lib_wrongbook

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo

import com.drabelia.mkbase.base.BaseActivity

class WrongBookActivity : BaseActivity(R.layout.activity_wrong_book) {

  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, WrongBookActivity::class.java))
    }
  }


  override fun initViews() {
    WrongBookSubjectActivity.start(
      this,
      requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    )
    finish()
  }
}
