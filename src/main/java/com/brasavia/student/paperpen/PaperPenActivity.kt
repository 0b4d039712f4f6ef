/*
 * Hosts the paper-and-pen screens. On start it loads the home fragment, shows the guide once, and
 * seeds PenCorrectVM.penOneData with the signed-in student. It then collects
 * PaperPenVM.realTimeDotFlow. For a paper-pen dot it resolves the paper, switches
 * PaperPenVM.currentPaper when the code key changes, and opens correction or micro recording.
 * Every dot then goes to DotCollector, which forwards it by the current paper's relation type.
 * Destroying the activity disconnects the pen through PaperPenHelper.
 */
package com.brasavia.student.paperpen

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.launchScope
import com.drabelia.mkbase.ext.logError
import com.drabelia.mkbase.utils.AnimationUtils2
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.PaperPenCorrectFragment
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.isPaperCodeDot
import com.drabelia.paperpen.data.isPaperPenDot
import com.drabelia.paperpen.data.toPaperKey
import com.drabelia.paperpen.model.CorrectStudent
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.drabelia.paperpen.viewmodel.PenMicroVM
import app.user.session.UserSession
import kotlinx.coroutines.flow.onEach

class PaperPenActivity : BaseActivity(R.layout.activity_paper_pen) {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PaperPenActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Reads true if the stored flag is set or a cloud device is already known. The setter
         * writes only the stored flag, so with a cloud device present this still reads true after
         * being set to false.
         */
        var penGuideShown: Boolean
            get() {
                return KeyValueStore.getInstance("PEN_PAPER_GUIDE").getBoolean("penGuide", false) || PaperPenVM.cloudDeviceLiveData.value != null
            }
            set(value) {
                KeyValueStore.getInstance("PEN_PAPER_GUIDE").putBoolean("penGuide", value)
            }
    }


    private val viewModel: PaperPenVM by viewModels()

    override fun onDestroy() {
        super.onDestroy()
        PaperPenHelper.disconnect()
    }

    override fun initViews() {

        fragmentAnimator = AnimationUtils2.createDefaultAnimator()

        // If the fragment manager already holds a home fragment, a second root is not stacked on
        // top.
        if (findFragment(PaperPenHomeFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, PaperPenHomeFragment.createFragment())
        }

        // The flag is set even when the guide was skipped, so the guide opens at most once while
        // the stored flag survives.
        if (!penGuideShown) {
            start(PaperPenGuideFragment())
        }
        penGuideShown = true

        // 默认学生
        val student = CorrectStudent().also {
            it.classId = UserInfoHelper.getStuClassId()
            it.userId = UserSession.getUserId2()
            it.userName = UserSession.getUserName2()
            it.className = UserInfoHelper.getAdminClassName()
        }
        PenCorrectVM.penOneData.value = PenDataModel().also {
            it.student = student
        }

        // 数据被置空时重新设置默认学生
        PenCorrectVM.penOneData.observe(this) { model ->
            if (model == null) {
                CorrectStudent().also {
                    it.classId = UserInfoHelper.getStuClassId()
                    it.userId = UserSession.getUserId2()
                    it.userName = UserSession.getUserName2()
                    it.className = UserInfoHelper.getAdminClassName()
                }
                PenCorrectVM.penOneData.value = PenDataModel().also {
                    it.student = student
                }
            }
        }

        // 监听实时笔迹
        lifecycleScope.launchScope {
            PaperPenVM.realTimeDotFlow
                .onEach { dot ->
                    when {
                        dot.isPaperPenDot() -> {
                            // 获取作业数据
                            val paper = viewModel.getOrPutPaper(
                                dot.toPaperKey(),
                                null,
                                userId = UserSession.getUserBean()?.id,
                                classId = UserInfoHelper.getStuClassId(),
                            ) {
                                logError(it)
                            }
                            paper?.let {
                                when (it.relationType) {
                                    1 -> {

                                    }

                                    2,
                                    3,
                                    6,
                                    7 -> {
                                        // Repeated dots from the same paper keep the same code
                                        // key, so the paper is swapped only once. The top-fragment
                                        // check keeps a second correction fragment from being
                                        // stacked.
                                        if (PaperPenVM.currentPaper?.codeKey != it.codeKey) {
                                            PaperPenVM.currentPaper = it
                                            if (topFragment !is PaperPenCorrectFragment) {
                                                start(PaperPenCorrectFragment())
                                            }
                                        }
                                    }

                                    4 -> {
                                        // A new type-4 paper only turns micro recording on; no
                                        // fragment is started.
                                        if (PaperPenVM.currentPaper?.codeKey != it.codeKey) {
                                            PaperPenVM.currentPaper = it
                                            PenMicroVM.recordMicroData.value = true
                                        }
                                    }

                                    else -> ToastUtils.showToast("未知笔迹。")
                                }
                            }
                        }

                        dot.isPaperCodeDot() -> {
                            when (PaperPenVM.currentPaper?.relationType) {
                                2 -> {

                                }

                                3 -> {

                                }

                                6 -> {

                                }
                            }
                        }
                    }
                }
                .collect(DotCollector())
        }
    }


}
