/*
 * Runs a word-practice session: it loads questions into a ViewPager2 that cannot be swiped,
 * advances one page per answer reported by the adapter, and submits the cached answers when the
 * last one is given or the user leaves. The origin argument picks the mode. Origin 1 uses a paged
 * unit-question request, resumes from the cached quesIndex, times the session and shows the
 * collect icon. Other origins fetch questions for the words and question types chosen in the
 * shared view model, and hide the collect icon. The counters leftCount, currentIndex and
 * questionCount drive the progress text. The flags isFlipping and isBlocked control stepping back
 * to the previous question. initViews must set sectionId and the adapter before onLazyLoad starts
 * a loader.
 */
package com.brasavia.word.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.DelayedCounter
import com.brasavia.word.ColorIds
import com.brasavia.word.DrawableIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.adapter.StudyListAdapter
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.api.WordTaskApi
import com.brasavia.word.databinding.FragmentStudyListBinding
import com.brasavia.word.helper.WordAnswerCache
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.UnitWordModel
import com.brasavia.word.model.WordAnswerModel
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ClientExceptionExt
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.isJobActive
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/**
 * 单词学习列表页面
 */
class StudyListFragment : BaseFragment(Layout.fragment_study_list), View.OnClickListener {

    private val binding by FragmentViewBinding(FragmentStudyListBinding::class.java, this)
    /**
     * Looked up through requireView on every access, so it works only while the fragment's view
     * exists; it throws before the view is created or after it is destroyed.
     */
    private val view_pager: ViewPager2 get() = requireView().findViewById(ViewIds.view_pager)

    /**
     * bookLiveData and statisticLiveData are dereferenced with !! in unit mode, so the host
     * activity must fill them before this fragment loads or submits.
     */
    private val viewModel: WordInfoVM by activityViewModels() // 作用域：当前 Fragment 所属的 Activity

    /**
     * Never changed in this class, so the unit request always asks for page 1.
     */
    private var pageIndex = 1

    /**
     * refreshProgress overwrites this with the server's leftCount, so that one page holds every
     * remaining question.
     */
    private var pageSize = 10

    /**
     * Each of these three handles guards its own request: the matching method returns early while
     * the previous call is still undisposed, so repeated taps start no duplicates.
     */
    private var loadDisposable: Disposable? = null
    private var submitDisposable: Disposable? = null
    private var loadWordsDisposable: Disposable? = null

    /**
     * Replaced by the cached record when one exists; a quesIndex of -1 means no saved progress.
     */
    private var answerModel = WordAnswerModel() //接收答案信息

    //为 true 时不允许返回上一题
    private var isBlocked = true
    /**
     * Word of the question last answered, captured before the pager moves on; it is shown in the
     * previous-word title and restored when leaving flip mode.
     */
    private var defaultTitle: String = ""   //当前单词
    private var isFlipping = false  //是否处于查看上一题的状态

    //传递进来的来源 (1:单元作答默认 2:错词本重练 3:我的收藏练习)
    private val origin by lazy { (arguments?.get("ORIGIN") as? Int) ?: 1 }

    /**
     * Created only once, in restoreElapsedTime, and stopped through releaseTimer when all
     * questions are answered or the fragment is destroyed.
     */
    private var countdownTimer: DelayedCounter? = null  //计时器，秒数（每秒触发一次）
    /**
     * Key for both the answer cache and the answer-time cache, set once in initViews.
     */
    private var sectionId = ""  //当前关id
    /**
     * Mirrors the latest count from the timer and is sent as answerTime in the unit submission.
     */
    private var elapsedTime = 0
    /**
     * Number of answers still needed; when it reaches 0 inside onAnswered, the session is
     * submitted.
     */
    private var leftCount = 0
    private var questionCount = 0 //问题总数大小
    private var currentIndex = 0 //当前问题索引
    private lateinit var adapter: StudyListAdapter //题目适配器，用于ViewPager2展示

    companion object {
        /**
         * Puts origin under "ORIGIN", where the lazy origin property reads it; without arguments
         * origin falls back to 1.
         */
        fun newInstance(origin: Int) = StudyListFragment().apply {
            arguments = Bundle().apply { putInt("ORIGIN", origin) }
        }
    }

    /**
     * 从缓存中加载当前section的答案记录信息（可能不存在）
     */
    private fun loadAnswerModel(sectionId: String) {
        // Returns the stored record for this section, or null when none was saved.
        val model = WordAnswerCache.load(sectionId)

        // Only sectionId and quesIndex are reset here, while the existing answerModel object and
        // its answer list stay in place.
        if (model == null) {    //若无记录，则恢复初始状态
            answerModel.sectionId = sectionId
            answerModel.quesIndex = -1
        } else {    //若有记录，则更新进度
            // The cached object becomes the field, so later changes such as quesIndex = -1 act on
            // it before WordAnswerCache.save writes it back.
            answerModel = model
        }
    }

    private var collectStateJob: Job? = null
    /**
     * Skips the call while an earlier lookup is still running. The job runs in the view lifecycle
     * scope, so it is dropped with the view.
     */
    private fun fetchCollectState(wordId: String) {
        collectStateJob.let {
            if (it.isJobActive()) {
                return
            }
        }
        collectStateJob = launchSafely(viewLifecycleOwner.lifecycleScope, {
            // Only the first returned entry is read; it belongs to the wordId of the first
            // remaining question passed in by loadWordList.
            val collectStateBean = WordTaskApi.getCollectStateList(wordId)
            // Mark the first word as collected
            if (collectStateBean[0].state == "1") {
                // Index 0 is the first item of the filtered list that loadWordList put into the
                // adapter.
                adapter.data[0].isCollect = true
            }

            // Update the collect icon
            updateCollectIcon(collectStateBean[0].state == "1")
        }, {
            // Failures are only shown to the user; the adapter and the icon keep their current
            // state.
            ClientExceptionExt.showError(it)
        }, onFinish = {

        })
    }

    /**
     * 初始化操作
     */
    override fun initViews() {
        //保存当前页面的背景颜色
        WordCacheHelper.saveStudyCount(getColor(ColorIds.background_word))
        // Example for unit mode: user 7, book 3, unit 12 and lesson 5 give "7_3_12_5", so progress
        // is kept apart per user and lesson. Other origins use viewModel.unitTitle as the key.
        sectionId = if (origin == 1)
            "${UserInfoHelper.getUserId()}_${viewModel.bookLiveData.value!!.book_id}_${viewModel.statisticLiveData.value!!.unitId}_${viewModel.statisticLiveData.value!!.lessonId}"
        else viewModel.unitTitle

        //设置点击监听
        binding.headerView.setListener(this)
        // onClick matches on view ids, so only clicks from views whose ids appear there have any
        // effect.
        binding.lastWordText.setOnClickListener(this)
        binding.lastBackText.setOnClickListener(this)
        binding.collectionImage.setOnClickListener(this)

        //下属题目展示所用adapter
        val data = mutableListOf<UnitWordModel>()
        // Starts with an empty list; the loaders fill it through replaceData. It needs the pager,
        // so the view must already exist.
        adapter = StudyListAdapter(data, view_pager, sectionId)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                // Tapping the English option plays audio, except for question type 2. Once an item
                // is marked clicked, it plays again only while the user is viewing the previous
                // question.
                ViewIds.cl_english_selection -> {
                    //question_type值为2的题目不允许点击播放声音
                    if (item.questionType == 2) return@setOnItemChildClickListener

                    //已点击过且不在查看上一题状态时不播放
                    if (item.isClick && !isFlipping) return@setOnItemChildClickListener

                    togglePlayAudio(item)
                }

                // The two error-report buttons split by type: this one serves every type except 4,
                // and stv_wrong serves only type 4.
                ViewIds.stv_first_wrong -> {
                    if (item.questionType == 4) return@setOnItemChildClickListener
                    supportActivity.start(WordErrorReportFragment.newInstance(item.word, item.id))
                }

                // Same report screen as above, reached only from type-4 questions.
                ViewIds.stv_wrong -> {
                    if (item.questionType != 4) return@setOnItemChildClickListener
                    supportActivity.start(WordErrorReportFragment.newInstance(item.word, item.id))
                }
            }
        }

        //答题回调
        adapter.setListener(object : StudyListAdapter.AnswerListener {
            // The parameters are not used; progress comes from this fragment's own counters.
            override fun onAnswered(
                isCorrect: Boolean,
                answer: String,
                questionId: String,
                quesIndex: Int,
                wordId: String
            ) {
                //待答数 -1 当前索引+1
                leftCount -= 1
                // Example: with 10 questions, currentIndex 3 and leftCount 7, one answer gives
                // currentIndex 4, leftCount 6 and the text "4/10".
                currentIndex += 1

                //更新展示的进度条
                applyProgressText(currentIndex, questionCount)

                //记录当前单词
                defaultTitle = adapter.data[view_pager.currentItem].word

                //全部答完则提交答案
                if (leftCount == 0) {
                    // The timer stops at the last answer, so the submitted answerTime does not
                    // grow while the request is running.
                    releaseTimer()
                    // Unit mode submits as completed; the other modes submit their selection with
                    // finished = true.
                    if (origin == 1)
                        submitAnswers(true, false)
                    else
                        submitChooseAnswers(true)
                } else {
                    //未答完则翻到下一题并刷新收藏图标
                    scrollToPosition(view_pager.currentItem + 1)
                    // Stepping back is allowed only after at least one answer has moved the pager
                    // forward.
                    isBlocked = false
                    // The title now shows the word just answered; tapping it in onClick goes back
                    // to that question.
                    applyTitleText(defaultTitle)

                    // Reads the item at the pager's current position after the move, so the icon
                    // matches the new question.
                    updateCollectIcon(adapter.data[view_pager.currentItem].isCollect)
                }
            }

        })

        //初始化ViewPager2
        view_pager.apply {
            adapter = this@StudyListFragment.adapter
            // Page changes are forwarded to onPageSelected, which does nothing.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    this@StudyListFragment.onPageSelected(position)
                }
            })
            //禁止手动滑动
            this.setUserInputEnabled(false)
        }
    }

    /**
     * 初始化完成，开始业务数据加载
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Unit mode loads the lesson's questions; the other origins load questions for the
        // selected words.
        if (origin == 1)
            loadWordList()
        else
            loadWrongWords()
    }

    /**
     * 点击不同按钮进行不同处理
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The header back action does the same as onBackPressed. In unit mode finished is
            // true, so a full set of answers can still be cleared as an exit.
            ViewIds.iv_back -> {
                if (origin == 1)
                    submitAnswers(false, true)
                else
                    submitChooseAnswers(false)
            }

            // Steps back one question. It is refused when the current item is already clicked,
            // while flip mode is on, or before the first answer, because isBlocked starts as true.
            ViewIds.tv_last_word -> {
                //当前题已点击则不处理
                if (adapter.data[view_pager.currentItem].isClick) return
                //正处于查看上一题状态或不允许返回时，不能重复点
                if (isFlipping || isBlocked) return
                // Flip mode is set before applyTitleText, so that call shows the return button.
                // Any audio is released before leaving the page.
                isFlipping = true
                applyTitleText("")
                AudioPlayManager.release()
                // scrollToPosition ignores -1, so on the first page the pager stays put.
                scrollToPosition(view_pager.currentItem - 1)

                updateCollectIcon(adapter.data[view_pager.currentItem].isCollect)
            }

            // Leaves flip mode and moves one page forward, back to the unanswered question. The
            // saved word is restored as the title.
            ViewIds.tv_last_back -> {
                //回到当前题
                isFlipping = false
                applyTitleText(defaultTitle)
                scrollToPosition(view_pager.currentItem + 1)

                updateCollectIcon(adapter.data[view_pager.currentItem].isCollect)
            }

            // The local flag is flipped and the icon changed at once; the collect or cancel
            // request then runs separately, and its failure does not undo the flag.
            ViewIds.collection -> {
                adapter.data[view_pager.currentItem].isCollect =
                    !adapter.data[view_pager.currentItem].isCollect
                val wordId = adapter.data[view_pager.currentItem].wordId
                val isCollect = adapter.data[view_pager.currentItem].isCollect
                if (isCollect) {
                    collectWord(wordId)
                } else {
                    cancelCollect(wordId)
                }
                updateCollectIcon(isCollect)
            }

            else -> {}
        }
    }

    /**
     * 翻页时调用
     */
    private fun onPageSelected(position: Int) {

    }

    /**
     * 获取当前单元组单词列表
     */
    @SuppressLint("SetTextI18n")
    private fun loadWordList() {
        // refreshProgress must run before the request, because it loads answerModel, whose
        // quesIndex filters the rows, and it sets pageSize.
        if (loadDisposable.isNotDisposed()) return

        //初始化进度数据
        refreshProgress()

        //组装参数，请求单元单词题目
        val builder = RxHttpBuilder.get(WordApiUrls.getUnitWordQuestionUrl()).apply {
            addParam("studentId", UserInfoHelper.getUserId())
            addParam("bookId", viewModel.bookLiveData.value!!.book_id)
            addParam("unitId", viewModel.statisticLiveData.value!!.unitId)
            addParam("lessonId", viewModel.statisticLiveData.value!!.lessonId)
            addParam("page", pageIndex)
            addParam("limit", pageSize)
        }
        // The success and error callbacks run on the main thread and are tied to this fragment's
        // lifecycle.
        loadDisposable = builder.asPageList(UnitWordModel::class.java).lifeOnMain(this).subscribe({
            // Keeps only questions whose sort is above the saved quesIndex; with no record
            // (quesIndex -1) those are the rows whose sort is at least 0.
            val listAfter = arrayListOf<UnitWordModel>()
            it.rows.forEach { item ->
                if (item.sort > answerModel.quesIndex) {
                    // Unit and lesson names come from the shared statistics, not from the
                    // response.
                    item.unitName = viewModel.statisticLiveData.value!!.unitName
                    item.lessonName = viewModel.statisticLiveData.value!!.lesson
                    // optionJson is parsed into a list of strings and then serialized again into
                    // quesList.
                    item.quesList = toJson(GsonUtil.jsonToList(item.optionJson, String::class.java))
                    listAfter.add(item)
                }
            }
            // Replaces any earlier list, so a reload does not append duplicates.
            adapter.replaceData(listAfter)

            //无结果的空布局修改
            if (it.rows.isEmpty()) {
                // The empty layout depends on the raw rows, not on the filtered list.
                binding.emptyLayout.visibility = View.VISIBLE
            } else {
                binding.emptyLayout.visibility = View.GONE
            }
            // Only the first remaining question gets its collect state from the server; the other
            // items keep isCollect as parsed.
            if (listAfter.isNotEmpty()) {
                fetchCollectState(listAfter[0].wordId)
            }
        }, {
            ClientExceptionExt.showError(it)
        })
    }

    /**
     * 获取所选单词的题目列表
     */
    private fun loadWrongWords() {
        // Uses its own handle, separate from the unit loader, so each mode guards only its own
        // request.
        if (loadWordsDisposable.isNotDisposed()) return

        //加载答案缓存并隐藏收藏按钮
        resetState()

        //字符串转换
        val strSelectWordIds = TextUtils.join(",", viewModel.selectedWords)
        // Both lists are joined with commas; for example, selectedWords ["12","15"] becomes
        // "12,15".
        val strSelectQuestions = TextUtils.join(",", viewModel.words)

        //网络请求参数装配
        val builder = RxHttpBuilder.get(WordApiUrls.getQuestionListByWordIdsUrl()).apply {
            addParam("wordIds", strSelectWordIds)
            addParam("questionTypes", strSelectQuestions)
        }
        // Same filtering and name filling as loadWordList, but the response is a plain list with
        // no paging.
        loadWordsDisposable = builder.asList(UnitWordModel::class.java).lifeOnMain(this).subscribe({
            val listAfter = arrayListOf<UnitWordModel>()
            it.forEach { item ->
                if (item.sort > answerModel.quesIndex) {
                    item.unitName = viewModel.statisticLiveData.value!!.unitName
                    item.lessonName = viewModel.statisticLiveData.value!!.lesson
                    item.quesList = toJson(GsonUtil.jsonToList(item.optionJson, String::class.java))
                    listAfter.add(item)
                }
            }
            // Replaces the adapter's data with the filtered list.
            adapter.replaceData(listAfter)

            //无结果的空布局修改
            if (it.isEmpty()) {
                // With no results, the counters keep their earlier values.
                binding.emptyLayout.visibility = View.VISIBLE
            } else {
                binding.emptyLayout.visibility = View.GONE
                // The counters come from the filtered list; for example, 8 remaining items give
                // leftCount 8 and the text "0/8".
                leftCount = listAfter.size
                questionCount = listAfter.size
                currentIndex = 0
                applyProgressText(currentIndex, questionCount)
                // An empty title keeps the previous-word label blank until the first answer.
                applyTitleText("")
            }
        }, {
            ClientExceptionExt.showError(it)
        })
    }

    /**
     * 收藏当前选中的词
     */
    private fun collectWord(wordId: String) {
        // Checks collectJob, declared below, so a second collect tap is dropped while one is in
        // progress.
        if (collectJob.isJobActive()) {
            return
        }
        collectJob = launchSafely(viewLifecycleOwner.lifecycleScope, {
            WordTaskApi.collectWord(wordId)
        }, {
            ClientExceptionExt.showError(it)
        }, onFinish = {

        })
    }

    /**
     * Collect and cancel use separate jobs, so a cancel can start while a collect request is still
     * pending.
     */
    private var collectJob: Job? = null
    private var cancelCollectJob: Job? = null
    /**
     * Same pattern as collectWord: skipped while the previous cancel is active, and errors are
     * only shown.
     */
    private fun cancelCollect(wordId: String) {
        cancelCollectJob.let {
            if (it.isJobActive()) {
                return
            }
        }
        cancelCollectJob = launchSafely(viewLifecycleOwner.lifecycleScope, {
            WordTaskApi.cancelCollectWord(wordId)
        }, {
            ClientExceptionExt.showError(it)
        }, onFinish = {

        })
    }

    /**
     * 加载答案记录并隐藏收藏按钮
     */
    private fun resetState() {
        // Only the answer record is loaded here; unlike refreshProgress, no timer is started.
        loadAnswerModel(sectionId)
        //标记收藏的相关UI 初始化错词本模式下不显示收藏功能，只有学单元模式才显示收藏功能
        binding.collectionImage.visibility = View.GONE
    }

    /**
     * 初始化刷新的进度数值，总问题数，答完数等
     */
    private fun refreshProgress() {
        //读取已用时间并开始计时
        restoreElapsedTime(sectionId)

        //加载最新进度
        loadAnswerModel(sectionId)

        //刷新进度数据
        leftCount =
            if (answerModel.quesIndex == -1) viewModel.statisticLiveData.value!!.leftCount else viewModel.statisticLiveData.value!!.questionCount - answerModel.quesIndex
        // leftCount above: with no record it is the server's leftCount, otherwise questionCount
        // minus the saved quesIndex.
        questionCount = viewModel.statisticLiveData.value!!.questionCount

        // Example: 20 questions with server leftCount 15 and no record give currentIndex 5 and
        // leftCount 15. A saved quesIndex of 8 gives currentIndex 8 and leftCount 12.
        currentIndex =
            if (answerModel.quesIndex == -1) questionCount - viewModel.statisticLiveData.value!!.leftCount else answerModel.quesIndex

        //刷新进度文案，和游标题目文案
        applyProgressText(currentIndex, questionCount)
        // Clears the previous-word title; flip mode is off, so the return button is hidden.
        applyTitleText("")

        //每页加载数量为剩余题数
        pageSize = viewModel.statisticLiveData.value!!.leftCount

        //标记收藏的相关UI 显示收藏功能，只有学单元模式才显示收藏功能
        binding.collectionImage.visibility = View.VISIBLE
    }

    /**
     * 读取sectionId已用时间，并启动每秒保存一次用时的计时器
     */
    private fun restoreElapsedTime(newSectionId: String) {
        // Previously stored time for this section, used both as the start of elapsedTime and as
        // the timer's starting value.
        val initialTime = WordCacheHelper.getAnswerTime(newSectionId)
        elapsedTime = initialTime
        LogUtils.info("get time", initialTime, newSectionId)
        //初始化计时器
        if (countdownTimer == null) {
            // Created only once. A later call resets elapsedTime but keeps the first timer, whose
            // callback saves under the sectionId it was started with.
            countdownTimer = DelayedCounter()
            // Ticks every 1000 ms. Each count it reports is written to the time cache and copied
            // into elapsedTime.
            countdownTimer!!.start(1000, { time ->
                //每秒保存一次用时
                WordCacheHelper.saveAnswerTime(newSectionId, time)
                elapsedTime = time
                LogUtils.info("save time", time, newSectionId)
            }, initialTime)
        }
    }

    /**
     * 更新标题文案及返回按钮的显示状态
     */
    private fun applyTitleText(text: String) {
        // The return button's visibility follows isFlipping, so callers must set that flag before
        // calling this.
        binding.lastWordText.text = text
        if (isFlipping) binding.lastBackText.visibility = View.VISIBLE else binding.lastBackText.visibility =
            View.GONE
    }

    /**
     * 更新进度文案
     */
    @SuppressLint("SetTextI18n")
    private fun applyProgressText(currentIndex: Int, questionCount: Int) {
        // Example: currentIndex 4 and questionCount 10 show "4/10".
        binding.wordStudyText.text = "$currentIndex/$questionCount"
    }

    /**
     * 触发播放音频
     */
    private fun togglePlayAudio(item: UnitWordModel) {
        // Any playing animation is stopped first. Then a tap stops audio that is already playing;
        // otherwise it plays this item's audio, or shows a toast when the URL is empty.
        adapter.stopPlayingAnimation()
        val playManager = AudioPlayManager
        if (playManager.isPlaying()) {
            playManager.release()
        } else {
            if (TextUtils.isEmpty(item.wordAudioUrl)) {
                ToastUtils.show("无法获取音频")
            } else {
                adapter.playWordAudio(item)
            }
        }
    }

    /**
     * 翻页
     */
    private fun scrollToPosition(index: Int) {
        // Out-of-range targets are ignored, so stepping before the first or past the last page
        // does nothing.
        if (index < 0 || index >= adapter.data.size) return
        // Moves without animation, which matches the pager having no user swiping.
        view_pager.setCurrentItem(index, false)
    }

    /**
     * 改变收藏状态
     */
    private fun updateCollectIcon(isCollect: Boolean) {
        // Picks the filled or the outline drawable from the flag.
        if (isCollect) {
            binding.collectionImage.setImageResource(DrawableIds.collection_ed)
        } else {
            binding.collectionImage.setImageResource(DrawableIds.collection)
        }
    }

    /**
     * 提交单元作答记录
     */
    fun submitAnswers(isCompleted: Boolean, finished: Boolean) {
        // A second submit is ignored while one is in flight.
        if (submitDisposable.isNotDisposed()) return

        // Reloads the cached record so that the submitted list is whatever is stored under
        // sectionId.
        loadAnswerModel(sectionId)  //加载答案表

        //没有作答记录时返回主页
        if (answerModel.answerInfoModelList.size == 0) {
            // With no answers, nothing is sent and the user goes straight back to the main screen.
            popTo(WordMainFragment::class.java, false)
            return
        }

        //退出时是否已全部作答
        val isExit = if (answerModel.answerInfoModelList.size == questionCount && finished) {
            // isExit is true only when leaving through back (finished) with as many cached answers
            // as questionCount.
            true
        } else {
            false
        }
        //答完或退出时已全部作答则标记为提交
        val isSubmit = if (!isCompleted && !isExit) {
            // Example: leaving with 6 of 10 answered gives isSubmit 0; leaving with all 10, or
            // finishing, gives 1.
            0
        } else {
            1
        }
        // The request carries the answers, the student, the book, unit and lesson ids, the elapsed
        // time and the origin; the response body is not read.
        val single = RxHttpBuilder.postForm(WordApiUrls.saveStuAnswerRecordUrl())
            .addParam("answerJson", toJson(answerModel.answerInfoModelList))
            .addParam("studentName", UserInfoHelper.getRealname())
            .addParam("studentId", UserInfoHelper.getUserId())
            .addParam("classId", UserInfoHelper.getStuClassId())
            .addParam("sort", viewModel.statisticLiveData.value?.sort)
            .addParam("isSubmit", isSubmit)   //0未答完（主动退出提交） 1答完
            .addParam("answerTime", elapsedTime)
            .addParam("bookId", viewModel.bookLiveData.value!!.book_id)
            .addParam("unitId",viewModel.statisticLiveData.value!!.unitId)
            .addParam("lessonId",viewModel.statisticLiveData.value!!.lessonId)
            .addParam("origin", origin)
            .asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())

        // Cache changes and navigation happen only after the server accepts the request; on
        // failure an error is shown and the record stays.
        submitDisposable = single.lifeOnMain(this).subscribe({
            if (isCompleted) {   //全部答完
                //移除答案记录，并进入报告页
                WordAnswerCache.remove(answerModel.sectionId)

                // The report shows the unit and lesson just finished.
                supportActivity.start(
                    WordReportFragment.newInstance(
                        true,
                        viewModel.statisticLiveData.value!!.unitId,
                        viewModel.statisticLiveData.value!!.lessonId,
                        false
                    )
                )
                // Unblocks stepping back and restores the title after opening the report.
                isBlocked = false
                applyTitleText(defaultTitle)
            } else { //主动退出
                if (isExit) {
                    // A full set of answers clears the record, like a completed session.
                    WordAnswerCache.remove(answerModel.sectionId)
                } else {
                    // The answers stay cached but quesIndex is -1, so the next refreshProgress
                    // uses the server's leftCount and loadWordList keeps the rows whose sort is at
                    // least 0.
                    answerModel.quesIndex = -1//记录-1
                    WordAnswerCache.save(answerModel)
                }
                // Both exit branches return to the main screen without adding a copy of it.
                popTo(WordMainFragment::class.java, false)
            }
        }, {
            ClientExceptionExt.showError(it)
        })
    }

    /**
     * 提交错词本重练或收藏练习的作答记录
     */
    fun submitChooseAnswers(finished: Boolean) {
        if (submitDisposable.isNotDisposed()) return

        //先加载答案缓存
        loadAnswerModel(sectionId)

        //没有作答记录时刷新并返回错词本
        if (answerModel.answerInfoModelList.size == 0) {
            // With no answers, the selection is cleared and the wrong-word book is told to refresh
            // before returning, without a request.
            WordCacheHelper.saveSelectionId("")//将id置为空代表查询全部
            // Collection view is chosen only for origin 3.
            viewModel.isCollection = origin == 3
            WordCacheHelper.postMessage("refreshData")
            popTo(WrongWordBookFragment::class.java, false)
            return
        }

        // Sends the answers, the student and the origin, with no book, unit, lesson or time
        // fields.
        val single = RxHttpBuilder.postForm(WordApiUrls.saveChooseStuAnswerRecordUrl())
            .addParam("answerJson", toJson(answerModel.answerInfoModelList))
            .addParam("studentName", UserInfoHelper.getRealname())
            .addParam("studentId", UserInfoHelper.getUserId())
            .addParam("classId", UserInfoHelper.getStuClassId())
            .addParam("origin", origin)
            .asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())

        // On success the cached record is removed, the list refreshes and the screen returns to
        // the wrong-word book.
        submitDisposable = single.lifeOnMain(this).subscribe({
            WordCacheHelper.saveSelectionId("")

            //移除一条记录
            WordAnswerCache.remove(answerModel.sectionId)

            //刷新错词本数据并返回
            viewModel.isCollection = origin == 3
            WordCacheHelper.postMessage("refreshData")
            popTo(WrongWordBookFragment::class.java, false)

            // Only a finished session resets the blocking flag and the title.
            if (finished) {
                isBlocked = false
                applyTitleText(defaultTitle)
            }
        }, {
            ClientExceptionExt.showError(it)
        })
    }

    /**
     * 拦截返回键点击
     */
    override fun onBackPressed(): Boolean {
        // Back always goes through submission, so unit progress is saved or sent before leaving.
        if (origin == 1)
            submitAnswers(false, true)
        else
            submitChooseAnswers(false)
        // Returning true consumes the back press; navigation happens only in the submit callbacks.
        return true
    }

    /**
     * Stops the timer and stores the header color as the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //释放计时器
        releaseTimer()
        WordCacheHelper.saveStudyCount(getColor(ColorIds.header_color))
    }

    /**
     * The count returned when cancelling is ignored here.
     */
    private fun releaseTimer() {
        countdownTimer?.cancelAndGetCount()
    }

    /**
     * Audio is released before the view goes away, so playback does not outlive this screen.
     */
    override fun onDestroyView() {
        AudioPlayManager.release()
        super.onDestroyView()
    }
}
