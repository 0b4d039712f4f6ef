/*
 * Shows the word-learning home for the selected book: it loads the student's word progress and the
 * book's unit and lesson statistics, restores the last chosen lesson, and lets the user switch
 * lessons or start answering. The activity-scoped WordInfoVM carries the book, lesson and
 * statistic between these steps. requestCommonCache always runs before getStuBookList, because the
 * list step needs to know whether a cached lesson was restored. The start button reads the chosen
 * statistic and local answer cache, then either submits answers, requests a lesson report, opens
 * the question list or dialog, or shows the report.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.user.session.UserSession.getUserId
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.R
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.api.WordTaskApi
import com.brasavia.word.databinding.FragmentWordLearingBinding
import com.brasavia.word.helper.WordAnswerCache
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.BookWordModel
import com.brasavia.word.model.CommonCacheModel
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.pop.BeginQuesDialog
import com.brasavia.word.pop.PopupMenu
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isJobActive
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.launchSafe
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import razerdp.basepopup.BasePopupWindow

/**
 * 学习
 */
class WordLearningFragment : BaseFragment(R.layout.fragment_word_learing), View.OnClickListener {
    /**
     * View binding for the fragment layout, tied to this fragment's view lifecycle through
     * FragmentViewBinding.
     */
    private val binding: FragmentWordLearingBinding by FragmentViewBinding(
        FragmentWordLearingBinding::class.java,
        this
    )


    /**
     * Scoped to the host activity, so bookLiveData, lessonLiveData, statisticLiveData and the
     * counters are shared with other fragments of that activity rather than owned by this one.
     */
    private val wordInfoViewModel by activityViewModels<WordInfoVM>()

    // 单元课本数据
    private var bookStatisticList: List<BookStatisticModel> = mutableListOf()

    // 上次选择的索引
    private var selectedIndex = 0
    // 单元显示数据
    private var unitLabels = arrayListOf<String>()
    /**
     * Each Job or Disposable below holds one in-flight request; its method returns early while it
     * is still active, so repeated onVisible calls or taps do not start duplicate requests.
     */
    private var stuBookListJob: Job? = null
    private var bookInfoDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    private var saveAnswerDisposable : Disposable? = null
    private var saveCommonJob: Job? = null
    private var commonCacheDisposable: Disposable? = null
    // 过滤窗口
    private var filterPopup: PopupMenu<String>? = null

    /**
     * 保存当前选择的课时到通用缓存
     */
    private fun saveCommonCatch(saveBean: BookLessonModel) {
        // A selection made while a previous save is still running replaces that save.
        if (isJobActive(saveCommonJob)) {
            saveCommonJob?.cancel()
        }
        // Runs in the view lifecycle scope, so the save is cancelled when the view is destroyed;
        // failures are only reported through handleError.
        saveCommonJob = viewLifecycleOwner.lifecycleScope.launchSafe(
            tryBlock = {
                WordTaskApi.insertCommonCatch(saveBean)
            },
            catchBlock = {
                it.handleError()
            },
            finallyBlock = {})
    }

    /**
     * 提交答案到服务器
     */
    private fun submitAnswers(answersModel: WordAnswerModel, answerTime: Int, sectionId: String) {
        // A submit that is still running blocks a second one, so a double tap on start cannot post
        // the same answers twice.
        if (saveAnswerDisposable.isNotDisposed()) return

        // Relies on bookLiveData and statisticLiveData being non-null, which onClick checks before
        // calling; only sort is read with a safe call.
        val rawRequest = RxHttpBuilder.postForm(WordApiUrls.saveStuAnswerRecordUrl())
            .addParam("answerJson", answersModel.answerInfoModelList.toJson())
            .addParam("bookId", wordInfoViewModel.bookLiveData.value!!.book_id)
            .addParam("unitId", wordInfoViewModel.statisticLiveData.value!!.unitId)
            .addParam("lessonId", wordInfoViewModel.statisticLiveData.value!!.lessonId)
            .addParam("studentName", UserInfoHelper.getRealname())
            .addParam("studentId", UserInfoHelper.getId())
            .addParam("answerTime", answerTime)
            .addParam("isSubmit", 1)
            .addParam("classId", UserInfoHelper.getClassId())
            .addParam("sort", wordInfoViewModel.statisticLiveData.value?.sort)
            .addParam("origin", 1)
            .asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())

        // life(this) ties the subscription to this fragment's lifecycle, so the callbacks do not
        // run after it ends.
        saveAnswerDisposable = rawRequest.life(this).subscribe(
            {
                // Removes the local answers under the same key onClick built, so a later start
                // does not submit them again.
                WordAnswerCache.remove(sectionId)
                _mActivity.start(WordReportFragment.newInstance(true,wordInfoViewModel.statisticLiveData.value!!.unitId,wordInfoViewModel.statisticLiveData.value!!.lessonId,false))
            },
            {
                it.handleError()
            }
        )
    }

    /**
     * 请求生成的单课报告(答完全部)
     */
    private fun requestLessonReport(answerTime: Int) {
        if (reportDisposable.isNotDisposed()) return

        // Unlike submitAnswers, this sends no answer JSON; it asks the server to build the report
        // for a lesson whose questions are all answered.
        val rawRequest = RxHttpBuilder.get(WordApiUrls.createStuUnitLessonReportUrl())
            .addParam("lessonId", wordInfoViewModel.statisticLiveData.value!!.lessonId)
            .addParam("unitId", wordInfoViewModel.statisticLiveData.value!!.unitId)
            .addParam("studentName", UserInfoHelper.getRealname())
            .addParam("studentId", UserInfoHelper.getId())
            .addParam("answerTime", answerTime)
            .addParam("bookId", wordInfoViewModel.bookLiveData.value!!.book_id)
            .addParam("classId", UserInfoHelper.getClassId())
            .addParam("sort", wordInfoViewModel.statisticLiveData.value!!.sort)
            .asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())

        // On success, opens the same report screen as a successful submit.
        reportDisposable = rawRequest.life(this).subscribe(
            {
                _mActivity.start(
                    WordReportFragment.newInstance(
                        true,
                        wordInfoViewModel.statisticLiveData.value!!.unitId,
                        wordInfoViewModel.statisticLiveData.value!!.lessonId,
                        false
                    )
                )
            },
            {
                it.handleError()
            }
        )
    }

    /**
     * BookStatisticModel 转 BookLessonModel
     */
    private fun BookStatisticModel.toLessonModel(): BookLessonModel {
        // Copies ids and names from the statistic and the book id from the view model. The four
        // view model counters are stored in the type fields; requestCommonCache reads them back in
        // exactly this pairing, so both places must change together.
        return BookLessonModel().apply {
            lessonId = this@toLessonModel.lessonId
            lesson = this@toLessonModel.lesson
            unitId = this@toLessonModel.unitId
            unitName = this@toLessonModel.unitName
            bookId = wordInfoViewModel.bookLiveData.value!!.book_id
            chineseType = wordInfoViewModel.wordIndex
            englishType = wordInfoViewModel.errorCount
            voiceType = wordInfoViewModel.totalWords
            spellType = wordInfoViewModel.finishedCount
        }
    }

    /**
     * Fetches the user's saved cache record for app type 602, restores the cached lesson and
     * counters when they belong to the current book, then always loads the book's lesson list with
     * the result.
     */
    @SuppressLint("SetTextI18n")
    private fun requestCommonCache() {
        if (commonCacheDisposable.isNotDisposed()) return
        val rawRequest = RxHttpBuilder.get(WordApiUrls.getCommonCatchListUrl())
            .addParam("uId", getUserId())
            .addParam("appType", "602")
            .asResponse(CommonCacheModel::class.java)
            .compose(RxSchedulers.switchSchedulers())

        commonCacheDisposable = rawRequest.life(this).subscribe(
            { cacheRecords ->
                var hasCurrentLesson = false

                // 步骤1：筛选当前课本
                if (wordInfoViewModel.bookLiveData.value != null &&
                    !TextUtils.isEmpty(cacheRecords?.catch_list)
                ) {
                    // catch_list holds a JSON string of a BookLessonModel, the same shape
                    // saveCommonCatch stores.
                    val targetCache = GsonUtil.fromJson(cacheRecords?.catch_list, BookLessonModel::class.java)
                    if (!TextUtils.isEmpty(targetCache?.bookId)) {
                        // A cached lesson from another book is ignored, which leaves
                        // hasCurrentLesson false so getStuBookList falls back to the first lesson.
                        if (targetCache?.bookId == wordInfoViewModel.bookLiveData.value!!.book_id) {
                            wordInfoViewModel.lessonLiveData.value = targetCache
                            hasCurrentLesson = true
                            // The counters are restored only when the cached bookId matches the
                            // current book.
                            targetCache.apply {
                                wordInfoViewModel.wordIndex = this.chineseType
                                wordInfoViewModel.errorCount = englishType
                                wordInfoViewModel.totalWords = this.voiceType

                                wordInfoViewModel.finishedCount = this.spellType
                            }
                        }
                    }
                }

                // 步骤2：加载课本列表
                getStuBookList(hasCurrentLesson)
            },
            { error -> error.handleError() }
        )
    }

    /**
     * Loads the per-lesson statistics for the current book, decides which lesson is current, and
     * rebuilds the title and popup labels; it does nothing without a book or while a load is
     * running.
     */
    @SuppressLint("SetTextI18n")
    private fun getStuBookList(hasCommon: Boolean) {
        if (isJobActive(stuBookListJob)) {
            return
        }
        if (wordInfoViewModel.bookLiveData.value == null) {
            return
        }
        // Dropping the popup makes initFilterPop build a new one, so it starts from the
        // selectedIndex this load computes.
        filterPopup = null
        stuBookListJob = viewLifecycleOwner.lifecycleScope.launchSafe(tryBlock = {
            val response =
                WordTaskApi.getBookStatistic(wordInfoViewModel.bookLiveData.value!!.book_id)
            bookStatisticList = response
            if (!hasCommon) { // 缓存没有
                // With no restored lesson the first entry is chosen; an empty list throws here,
                // before the title and labels are updated.
                wordInfoViewModel.lessonLiveData.value = bookStatisticList[0].toLessonModel()
            } else {
                // A restored lesson missing from the fresh list is replaced by the first entry, so
                // selectCurrentLesson always finds a match.
                if (!isCurrentLessonListed()) { // 当前课时不在列表中
                    wordInfoViewModel.lessonLiveData.value = bookStatisticList[0].toLessonModel()
                }
            }
            binding.allSelect.text = "${WordCacheHelper.getTitleBeforeNumber(wordInfoViewModel.lessonLiveData.value!!.unitName)} ${WordCacheHelper.getShortTitle(wordInfoViewModel.lessonLiveData.value!!.lesson)}"
            selectCurrentLesson()
            unitLabels.clear()
            for (index in bookStatisticList.indices) {
                // Labels use the same format as the title and keep the list order, so a popup
                // position indexes bookStatisticList directly.
                unitLabels.add("${WordCacheHelper.getTitleBeforeNumber(bookStatisticList[index].unitName)} ${WordCacheHelper.getShortTitle(bookStatisticList[index].lesson)}")
            }

        }, catchBlock = {
            it.handleError()
        }, finallyBlock = {})
    }

    /**
     * Matches by lessonId when it is set, otherwise by unitId; for example an empty lessonId with
     * unitId "u3" is listed if any entry has unitId "u3".
     */
    private fun isCurrentLessonListed(): Boolean {
        if (wordInfoViewModel.lessonLiveData.value!!.lessonId.isNotEmpty()) {
            for (it in bookStatisticList.indices) {
                if (wordInfoViewModel.lessonLiveData.value!!.lessonId == bookStatisticList[it].lessonId) {
                    return true
                }
            }
        } else {
            for (it in bookStatisticList.indices) {
                if (wordInfoViewModel.lessonLiveData.value!!.unitId == bookStatisticList[it].unitId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Uses the same matching rule but keeps looping, so the last match wins: matching by unit
     * picks that unit's last entry. With no match, selectedIndex and statisticLiveData stay as
     * they were.
     */
    private fun selectCurrentLesson() {
        if (wordInfoViewModel.lessonLiveData.value!!.lessonId.isNotEmpty()) {
            for (it in bookStatisticList.indices) {
                if (wordInfoViewModel.lessonLiveData.value!!.lessonId == bookStatisticList[it].lessonId) {
                    selectedIndex = it
                    wordInfoViewModel.statisticLiveData.value = bookStatisticList[it]
                }
            }
        } else {
            for (it in bookStatisticList.indices) {
                if (wordInfoViewModel.lessonLiveData.value!!.unitId == bookStatisticList[it].unitId) {
                    selectedIndex = it
                    wordInfoViewModel.statisticLiveData.value = bookStatisticList[it]
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestStudentBookInfo() {
        // Shows learned against total words, for example "12/300词"; nothing is requested until a
        // book is chosen.
        if (bookInfoDisposable.isNotDisposed()) {
            return
        }
        if (wordInfoViewModel.bookLiveData.value == null) {
            return
        }
        val rawRequest = RxHttpBuilder.get(WordApiUrls.getStudentBookInfoUrl())
            .addParam("bookId", wordInfoViewModel.bookLiveData.value?.book_id)
            .addParam("studentId", UserInfoHelper.getId())
            .asResponse(BookWordModel::class.java)
            .compose(RxSchedulers.switchSchedulers())
        bookInfoDisposable = rawRequest.life(this).subscribe(
            { response ->
                binding.learnedCount.text =
                    "${response.learnedCount}/${response.totalCount}词"
            },
            { error ->
                error.handleError()
            }
        )
    }


    /**
     * Routes the start button, the report entry and the unit selector; the listen entry has no
     * action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_start -> {
                if (wordInfoViewModel.bookLiveData.value == null) {
                    ToastUtils.showToast("请先选择课本")
                    return
                }
                if (wordInfoViewModel.statisticLiveData.value == null) {
                    ToastUtils.showToast("请先选择课时")
                    return
                }
                // Key format is studentId_bookId_unitId_lessonId; the same key reads the answer
                // time and cached answers, and is passed to submitAnswers so a success clears it.
                val cacheKey =
                    "${UserInfoHelper.getId()}_${wordInfoViewModel.bookLiveData.value!!.book_id}_${wordInfoViewModel.statisticLiveData.value!!.unitId}_${wordInfoViewModel.statisticLiveData.value!!.lessonId}"
                val answerTime = WordCacheHelper.getAnswerTime(cacheKey)
                // Without cached answers an empty model is used, whose list size is 0.
                val answersModel = WordAnswerCache.load(cacheKey) ?: WordAnswerModel()
                // isSubmit 0 means the lesson is not yet submitted; any other value goes straight
                // to the report.
                if (wordInfoViewModel.statisticLiveData.value?.isSubmit == 0) {
                    if (wordInfoViewModel.statisticLiveData.value!!.questionTypes.isNotEmpty()) {
                        // 本地已答完全部题目则直接提交
                        if (answersModel.answerInfoModelList.size > 0 && answersModel.answerInfoModelList.size == wordInfoViewModel.statisticLiveData.value!!.questionCount) {
                            submitAnswers(answersModel, answerTime, cacheKey)
                        } else {
                            // A lesson with no questions left but without a full local answer set
                            // gets its report generated on the server instead.
                            if (wordInfoViewModel.statisticLiveData.value!!.leftCount == 0) { // 答完最后一个 单元练习全做完
                                requestLessonReport(answerTime)
                            } else {
                                _mActivity.start(StudyListFragment.newInstance(1))
                            }
                        }
                    } else {
                        // A lesson with no question types opens the begin dialog instead of the
                        // question list.
                        BeginQuesDialog(
                            requireContext(),
                            _mActivity,
                            wordInfoViewModel.statisticLiveData.value!!,
                            false,
                            false
                        ).showPopupWindow()
                    }
                } else {
                    _mActivity.start(
                        WordReportFragment.newInstance(
                            true,
                            wordInfoViewModel.statisticLiveData.value!!.unitId,
                            wordInfoViewModel.statisticLiveData.value!!.lessonId,
                            false
                        )
                    )
                }

            }

            else -> {
                when (v.id) {
                    R.id.cl_word_listen -> {
                        // 暂无操作
                    }

                    R.id.cl_word_report -> {
                        if (wordInfoViewModel.bookLiveData.value == null) {
                            ToastUtils.showToast("请先选择课本")
                            return
                        }
                        // The report entry needs only a book, not a chosen lesson.
                        _mActivity.start(UnitSelectionFragment.newInstance())
                    }

                    R.id.ll_select_unit -> { // 点击单元切换窗口
                        initFilterPop()
                    }
                }
            }

        }
    }


    @SuppressLint("SetTextI18n")
    private fun initFilterPop() {
        // The popup is built once per lesson-list load and reused; the item callback reads
        // filterPopup when it runs, so it acts on the current instance.
        if (filterPopup == null) {
            filterPopup = PopupMenu.create(
                requireContext(),
                false,
                getDimenPixelSize(R.dimen.dp_110)
            ) { position, _ ->
                val popup = filterPopup ?: return@create
                popup.selectPosition(position)
                binding.allSelect.text =
                    "${WordCacheHelper.getTitleBeforeNumber(bookStatisticList[position].unitName)} ${WordCacheHelper.getShortTitle(bookStatisticList[position].lesson)}"

                // Choosing an item updates both the statistic and the lesson, then saves the
                // lesson so the next requestCommonCache restores this choice.
                wordInfoViewModel.statisticLiveData.value = bookStatisticList[position]
                wordInfoViewModel.lessonLiveData.value = bookStatisticList[position].toLessonModel()
                saveCommonCatch(wordInfoViewModel.lessonLiveData.value!!)
            }.apply {
                // The arrow turns to 180 degrees just before the popup shows and back to 0 when it
                // is dismissed.
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        // 恢复箭头方向
                        this@WordLearningFragment.view?.findViewById<ImageView>(R.id.iv_tag)!!.rotation = 0f
                    }
                })
                setOnBeforeShowCallback { _, _, _ ->
                    // 弹出前翻转箭头
                    this@WordLearningFragment.view?.findViewById<ImageView>(R.id.iv_tag)!!.rotation = 180f
                    true
                }
            }
            // 设置初始选中状态
            filterPopup?.selectPosition(selectedIndex)
        }

        filterPopup?.apply {
            // Labels are set again on every open, keeping the popup's own current selection.
            setDataAndSelect(unitLabels, getSelectedPosition())
            setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) // 窗口下方居中
            showPopupWindow(binding.allSelect) // 锚定单元标题
        }
    }

    companion object Factory {
        /**
         * Passes an empty arguments bundle; the fragment reads all its state from the shared view
         * model.
         */
        fun newInstance(
        ): WordLearningFragment {
            return WordLearningFragment().apply {
                arguments = Bundle().apply { }
            }
        }
    }

    /**
     * Both onVisible and lazyInit start the same two requests; the in-flight guards keep them from
     * overlapping when both fire.
     */
    override fun onVisible() {
        super.onVisible()
        requestStudentBookInfo()
        requestCommonCache()
    }
    override fun lazyInit() {
        super.lazyInit()
        requestStudentBookInfo()
        requestCommonCache()
    }
    override fun initViews() {
        binding.startButton.setOnClickListener(this)
        binding.clWordListen.setOnClickListener(this)
        binding.clWordReport.setOnClickListener(this)
        binding.selectUnitLayout.setOnClickListener(this)
        // On tablets the learning card fills the parent width with a fixed height.
        if (ScreenUtils.isPad()) {
            val params: ViewGroup.LayoutParams = binding.clLearn.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // 修改宽度
            params.height =
                getDimenPixelSize(R.dimen.dp_230) // 修改高度
            binding.clLearn.layoutParams = params
        }
    }
}
