/*
 * Shows three on/off switches for study question types and saves each change to the server.
 * Starting states come from integer fragment arguments; initViews copies them into flags, and
 * onSupportVisible draws the icons from those flags. A tap flips one flag and sends all three as
 * 0/1 to the student config endpoint. The icons are redrawn only when the request succeeds; on
 * error the old flags are restored.
 */
package com.brasavia.word.fragment

import android.view.View
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.DrawableIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.databinding.FragmentStudyQuesAddBinding
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.handleException
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable

class StudyQuesAddFragment : BaseFragment(Layout.fragment_study_ques_add), View.OnClickListener {

    private val binding: FragmentStudyQuesAddBinding by FragmentViewBinding(FragmentStudyQuesAddBinding::class.java, this)

    private var wordSelected: Boolean = false
    private var listenMeaningSelected: Boolean = false
    private var completeWriteSelected: Boolean = false
    private var requestDisposable: Disposable? = null

    private val chineseSelectSetting by lazy {
        arguments?.get("CHINESE_SELECT") as? Int ?: 0
    }
    private val learnSelectSetting by lazy {
        arguments?.get("LEARN_SELECT") as? Int ?: 0
    }

    private val spellingSelectSetting by lazy {
        arguments?.get("SPELLING_SELECT") as? Int ?: 0
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        refreshSwitches()
    }

    override fun initViews() {
        binding.headerView.setListener(this)
        binding.meanSelectLayout.setOnClickListener(this)
        binding.wordSelectLayout.setOnClickListener(this)
        binding.wordSpellingLayout.setOnClickListener(this)
        // Any argument value other than 1 leaves its switch off. This includes the default 0 used
        // for a missing or non-Int argument.
        wordSelected = chineseSelectSetting == 1
        listenMeaningSelected = learnSelectSetting == 1
        completeWriteSelected = spellingSelectSetting == 1
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Each row flips exactly one flag: the meaning row flips the listening flag, the word
            // row the Chinese word flag, and the spelling row the complete-write flag.
            ViewIds.cl_mean_select -> {
                toggleSettings(chineseSelected = false, listenMeaningSelected = true, completeWriteSelected = false)
            }
            ViewIds.cl_word_select -> {
                toggleSettings(chineseSelected = true, listenMeaningSelected = false, completeWriteSelected = false)
            }
            ViewIds.cl_word_spelling -> {
                toggleSettings(chineseSelected = false, listenMeaningSelected = false, completeWriteSelected = true)
            }
            ViewIds.iv_back -> {
                mActivity.onBackPressedSupport()
            }
        }
    }

    private fun refreshSwitches() {
        if (wordSelected) binding.wordSelectIcon.setImageResource(DrawableIds.on)
        else binding.wordSelectIcon.setImageResource(DrawableIds.off)
        if (listenMeaningSelected) binding.meanSelectIcon.setImageResource(DrawableIds.on)
        else binding.meanSelectIcon.setImageResource(DrawableIds.off)
        if (completeWriteSelected) binding.wordSpellingIcon.setImageResource(DrawableIds.on)
        else binding.wordSpellingIcon.setImageResource(DrawableIds.off)
    }

    // Flips the chosen switches and saves the new configuration on the server
    private fun toggleSettings(
        chineseSelected: Boolean,
        listenMeaningSelected: Boolean,
        completeWriteSelected: Boolean,
    ) {
        // Taps are ignored while requestDisposable.isNotDisposed() is true, so a second toggle
        // cannot start while a save is pending.
        if (requestDisposable.isNotDisposed()) return
        // Flags flip before sending so the request carries the new values. The error callback
        // restores them.
        val oldWord = this.wordSelected
        val oldListen = this.listenMeaningSelected
        val oldComplete = this.completeWriteSelected
        if (chineseSelected) this.wordSelected = !this.wordSelected
        if (listenMeaningSelected) this.listenMeaningSelected = !this.listenMeaningSelected
        if (completeWriteSelected) this.completeWriteSelected = !this.completeWriteSelected
        val appraise2 =
            RxHttpBuilder.factory.get(WordApiUrls.setStudentConfigUrl()).apply {
                addParam("studentId", UserInfoHelper.getId2())
                // All three flags go into every request, not only the changed one. With all off,
                // tapping the spelling row sends chineseWordSel=0, listenMeaningSel=0 and
                // completeWrite=1.
                addParam("chineseWordSel", if (this@StudyQuesAddFragment.wordSelected) 1 else 0)
                addParam("listenMeaningSel", if (this@StudyQuesAddFragment.listenMeaningSelected) 1 else 0)
                addParam("completeWrite", if (this@StudyQuesAddFragment.completeWriteSelected) 1 else 0)
            }.asResponse2(Any::class.java).compose(RxSchedulers.switchSchedulers())
        // lifeOnMain ties the subscription to this fragment's lifecycle and delivers results on
        // the main thread.
        requestDisposable = appraise2.lifeOnMain(this).subscribe({ onSaveSuccess(it) }, {
            this.wordSelected = oldWord
            this.listenMeaningSelected = oldListen
            this.completeWriteSelected = oldComplete
            onSaveError(it)
        })
    }

    private fun onSaveSuccess(it: Any?) {
        // Icons are redrawn here after a successful save rather than when the flag flips, so a
        // failed save leaves them as they were.
        refreshSwitches()
        ToastUtils.showToast("设置成功")
    }

    private fun onSaveError(it: Throwable) {
        // Error reporting is left to the shared handleException extension.
        handleException(it)
    }
}
