/*
 * Shows the student's avatar, name, learned-word count and persistence days from a config request
 * that reruns on every onVisible and onReload. The wrong-word and collection entries first upload
 * any answers cached under the stored selection id. Only after that upload succeeds, or when
 * nothing is cached, do they set isCollection on the activity-shared WordInfoVM and open
 * WrongWordBookFragment. The question-type entry passes three selection values from the last
 * loaded SettingModel to StudyQuesAddFragment. Each request's Disposable is kept so that a new
 * call is skipped while the previous one has not been disposed.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.ColorIds
import com.brasavia.word.DimenIds
import com.brasavia.word.DrawableIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.databinding.FragmentWordSettingBinding
import com.brasavia.word.helper.WordAnswerCache
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.SettingModel
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.api.WordWebPath
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.SpanUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable

class WordSettingFragment : BaseFragment(Layout.fragment_word_setting), View.OnClickListener {

    companion object {
        fun newInstance() = WordSettingFragment().apply {
            arguments = Bundle()
        }
    }

    private val binding: FragmentWordSettingBinding by com.hi.dhl.binding.viewbind.FragmentViewBinding(FragmentWordSettingBinding::class.java, this)
    /**
     * loadSettings returns early while this is not disposed, so onVisible and onReload firing
     * close together do not stack config requests.
     */
    private var configDisposable: Disposable? = null
    /**
     * Holds a default SettingModel until the first response arrives, so tapping tv_ques_add before
     * then passes the default model's selection values.
     */
    private var settingModel: SettingModel = SettingModel()
    /**
     * Scoped to the host activity, so the isCollection written here is the same instance that
     * other fragments of that activity read.
     */
    private val mWordInfoVM by activityViewModels<WordInfoVM>()
    private var answerDisposable: Disposable? = null

    override fun initViews() {
        binding.clWrongWord.setOnClickListener(this)
        binding.clCollectWord.setOnClickListener(this)
        // tv_ques_add is looked up by id on the inflated view rather than through the binding.
        requireView().findViewById<View>(ViewIds.tv_ques_add).setOnClickListener(this)
    }

    override fun onVisible() {
        super.onVisible()
        loadSettings()
    }

    override fun onReload() {
        super.onReload()
        loadSettings()
    }

    private fun loadSettings() {
        if (configDisposable.isNotDisposed()) return
        val request = MkHttp.get(WordWebPath.getStudentConfi())
            .add("studentId", UserInfoHelper.getUserId())
            .asResponse(SettingModel::class.java)
            .compose(RxTransformer.switchSchedulers())
        // The subscription delivers on the main thread and is bound to this fragment's lifecycle;
        // success replaces the field before rendering.
        configDisposable = request.lifeOnMain(this)
            .subscribe({ settingModel = it;bindSettings(it) }, { it.handleError() })
    }

    private fun bindSettings(settingModel: SettingModel) {
        val avatar = UserInfoHelper.getAvatar()
        Glide.with(requireContext()).load(avatar.orEmpty()).dontAnimate().apply(
            RequestOptions().circleCrop().error(DrawableIds.home_avatar)
        ).into(binding.ivHeader)
        binding.tvLearnWord.text = UserInfoHelper.getRealname()
        val spanUtils = SpanUtils.with(binding.tvLearnDay)
        // The count and its label share one TextView, split by a newline with different colours
        // and sizes, e.g. a count of 12 shows large "12" over a smaller label.
        spanUtils.append(settingModel.learnedCount.toString())
            .setForegroundColor(getColor(ColorIds.text_black_3))
            .setFontSize(getDimenPixelSize(DimenIds.sp_22))
            .append("\n")
            .append("学习单词")
            .setForegroundColor(getColor(ColorIds.text_black_9))
            .setFontSize(getDimenPixelSize(DimenIds.sp_14)).create()
        // Same two-line styling as above, applied to insistDays in tv_collect_title.
        SpanUtils.with(requireView().findViewById<android.widget.TextView>(ViewIds.tv_collect_title)).append(settingModel.insistDays.toString())
            .setForegroundColor(getColor(ColorIds.text_black_3))
            .setFontSize(getDimenPixelSize(DimenIds.sp_22))
            .append("\n")
            .append("坚持天数")
            .setForegroundColor(getColor(ColorIds.text_black_9))
            .setFontSize(getDimenPixelSize(DimenIds.sp_14)).create()
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.cl_wrong_word -> {
                submitAnswer(false)
            }
            ViewIds.cl_collect_word -> {
                submitAnswer(true)
            }
            // 题型设置: the switches open as the student's config has them
            ViewIds.tv_ques_add -> {
                mActivity.start(StudyQuesAddFragment().apply {
                    arguments = Bundle().apply {
                        putInt("CHINESE_SELECT", settingModel.chineseWordSelection)
                        putInt("LEARN_SELECT", settingModel.listenMeaningSelection)
                        putInt("SPELLING_SELECT", settingModel.completeWrite)
                    }
                })
            }
        }
    }

    /**
     * 先提交缓存中的答题记录，再进入错词本重练或我的收藏练习
     * isCollection 是否为我的收藏练习
     */
    private fun submitAnswer(isCollection: Boolean) {
        // An empty string means no answer set is cached, so navigation happens without any upload.
        val selectionId = WordCacheHelper.getSelectionId()
        if (selectionId.isEmpty()) {
            mWordInfoVM.isCollection = isCollection
            mActivity.start(WrongWordBookFragment.newInstance())
        } else {
            // A missing cache entry becomes an empty model, so it takes the same direct-navigation
            // path as a cached set with no answers.
            val answerModel = WordAnswerCache.load(selectionId) ?: WordAnswerModel()
            if (answerModel.answerInfoModelList.size == 0) {
                mWordInfoVM.isCollection = isCollection
                mActivity.start(WrongWordBookFragment.newInstance())
                return
            }
            // Navigation waits for the upload; on failure the error is handled and the user stays
            // on this page.
            uploadAnswers(answerModel, isCollection, selectionId)
        }
    }

    private fun uploadAnswers(answerModel: WordAnswerModel, isCollection: Boolean, selectionId: String) {
        // A second tap while an upload is in flight is ignored, so the same answers are not posted
        // twice.
        if (answerDisposable.isNotDisposed()) return
        val request = MkHttp.postForm(WordWebPath.saveChooseStuAnswerRecord())
            .add("answerJson", answerModel.answerInfoModelList.toJson())
            .add("studentName", UserInfoHelper.getRealname())
            .add("studentId", UserInfoHelper.getUserId())
            .add("classId", UserInfoHelper.getStuClassId())
            .add("origin", if (isCollection) 3 else 2) //来源 (2:错词本重练 3:我的收藏练习)
            .asResponse(Any::class.java)
            .compose(RxTransformer.switchSchedulers())
        answerDisposable = request.lifeOnMain(this)
            .subscribe({ _ ->
                WordCacheHelper.saveSelectionId("")
                WordAnswerCache.remove(selectionId)
                mWordInfoVM.isCollection = isCollection
                mActivity.start(WrongWordBookFragment.newInstance())
            }, { it.handleError() })
    }
}
