/*
 * Opens the micro-lesson screen in one of two modes, chosen from the intent extras. With a
 * non-empty question id it shows MicroLessonMainFragment. Otherwise it sets the orientation from
 * the landscape flag and shows MicroLessonDoubleFragment. In both modes the fragment gets the
 * whole extras bundle as its arguments. The two static starters build the extras that these modes
 * read.
 */
package com.brasavia.lib_microlesson

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.core.os.bundleOf
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.lib_microlesson.fragment.MicroLessonDoubleFragment
import com.brasavia.lib_microlesson.fragment.MicroLessonMainFragment
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.drabelia.mkbase.base.BaseActivity

class MicroLessonActivity : BaseActivity(LayoutIds.activity_micro_lesson) {
    /**
     * Must equal the literal "IS_LAND_SCALE" written by startWithModels; if the two differ, the
     * flag is never found and the screen always falls back to portrait.
     */
    private val landScaleKey = "IS_LAND_SCALE"

    companion object {
        @JvmStatic
        fun startByQuesId(context: Context, queId: String) {
            val data = bundleOf("KEY_QUES_ID" to queId)
            context.startActivity(Intent(context, MicroLessonActivity::class.java).apply {
                putExtras(data)
            })
        }

        @JvmStatic
        fun startWithModels(context: Context, data: List<MicroLessonModel>, isLandScale: Boolean) {
            // MicroLessonDoubleFragment reads this list back with getParcelableArrayList under the
            // same key.
            val bundle = bundleOf("KEY_MODEL_LIST" to data, "IS_LAND_SCALE" to isLandScale)
            context.startActivity(Intent(context, MicroLessonActivity::class.java).apply {
                putExtras(bundle)
            })
        }
    }

    override fun initViews() {
        findViewById<CommonHeaderView>(MicroLessonIds.rl_title).setListener {
            when (it.id) {
                MicroLessonIds.iv_back -> finish()
            }
        }
        val quesId = intent.getStringExtra("KEY_QUES_ID")
        // A null or empty id selects the model-list mode; for example startByQuesId(context, "")
        // lands here with no model list, so the double fragment shows two empty lists.
        if (quesId.isNullOrEmpty()) {
            requestedOrientation = if (intent.getBooleanExtra(landScaleKey, false)) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // Skips adding a root fragment when one of that class is already present, for example
            // after the activity is recreated and the fragment manager has restored it.
            if (findFragment(MicroLessonDoubleFragment::class.java) == null) {
                val fragment = MicroLessonDoubleFragment.newInstance(intent.extras)
                loadRootFragment(MicroLessonIds.fl_content, fragment)
            }
        } else {
            if (findFragment(MicroLessonMainFragment::class.java) == null) {
                val fragment = MicroLessonMainFragment.newInstance(intent.extras)
                loadRootFragment(MicroLessonIds.fl_content, fragment)
            }
        }
    }
}
