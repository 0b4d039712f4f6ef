/*
 * Binds each word of a study section to a ViewPager2 page that quizzes it in one of four ways:
 * pick the meaning after seeing or hearing the word (types 1 and 3), pick the word for a shown
 * meaning (type 2), or spell it on an on-screen keyboard (type 4). Each answer is appended to a
 * WordAnswerModel, which is reloaded from WordAnswerCache on every bind and saved back after every
 * answer. A right or wrong sound then plays, and only when that sound completes or fails is the
 * AnswerListener told. The adapter is also the AudioPlayListener for word pronunciation: onStart
 * starts a Handler loop that cycles the speaker icon of the word flagged isPlaying, and stop,
 * completion or failure end the loop.
 */
package com.brasavia.word.adapter

import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.word.R
import com.brasavia.word.helper.WordAnswerCache
import com.brasavia.word.model.AnswerInfoModel
import com.brasavia.word.model.StudyListModel
import com.brasavia.word.model.UnitWordModel
import com.brasavia.word.model.WordAnswerModel
import com.brasavia.word.view.EnglishKeyboardView
import com.brasavia.word.view.SpellingView
import com.drabelia.mkbase.utils.ToastUtils

/**
 * viewPager is needed to reach the page views for the speaker animation, and sectionId keys the
 * cached answers.
 */
class StudyListAdapter(
    data: MutableList<UnitWordModel>,
    private var viewPager: ViewPager2,
    private var sectionId: String
) :
    BaseQuickAdapter<UnitWordModel, BaseViewHolder>(R.layout.item_study_list, data),
    AudioPlayManager.AudioPlayListener {

    /**
     * Receives each answer only after its feedback sound has finished or failed.
     */
    private var listener: AnswerListener? = null
    /**
     * Shared by every page; recordAnswer appends to it, so all answers of the section build up in
     * one list.
     */
    private var answerModel: WordAnswerModel = WordAnswerModel()

    /**
     * Counts animation ticks; taking it modulo 3 picks one of the three speaker frames.
     */
    private var animationFrame = 0

    /**
     * Holds the keyboard of the last spelling page that was bound, so each type-4 bind replaces
     * it.
     */
    private var keyboardView: EnglishKeyboardView? = null


    /**
     * Runs for every page bind, so everything here must be idempotent: choice pages reuse their
     * inner adapter through the RecyclerView tag, and the isClick flag on the word stops a second
     * answer after a rebind.
     */
    override fun convert(helper: BaseViewHolder, item: UnitWordModel) {
        // Without a cached answer the current model is kept and only re-tagged with this section
        // and quesIndex -1; otherwise the cached model replaces it.
        if (null == WordAnswerCache.load(sectionId)) {
            answerModel.sectionId = sectionId
            answerModel.quesIndex = -1
        } else {
            answerModel = WordAnswerCache.load(sectionId)!!
        }
        // A word with a space is a phrase, and phrases show no phonetic symbol.
        val isSpace = item.word.indexOf(" ") != -1
        val questionList = ArrayList<StudyListModel>()
        if (item.quesList.length > 0) {
            // quesList is parsed as a bracketed list of quoted options: for ["cat","dog"], the
            // outer brackets are cut to "cat","dog", the string is split on commas, and the first
            // and last character of each part are dropped, giving cat and dog.
            val str = item.quesList.substring(1, item.quesList.length - 1)
            val array = str.split(",")
            for (i in array.indices) {
                val info = array[i]
                val model = StudyListModel()
                model.title = info.substring(1, info.length - 1)
                questionList.add(model)
            }
        }
        val mean = item.translation
        // A translation holding ";" is shown as two lines, so "a;b" gives ["a", "b"]; with no ";"
        // the list is empty and the whole translation goes on one line.
        val meanList = if (mean.indexOf(";") != -1) {
            mean.split(";")
        } else {
            ArrayList()
        }
        // mQuestionTypes === 1、3
        if (item.questionType == 1 || item.questionType == 3) {
            // Words shown as text (type 1) or played for listening (type 3) are spoken as soon as
            // their page is bound.
            playWordAudio(item)
        }
        // With this adapter library, setGone shows a view when its flag is true and hides it
        // otherwise, so each flag below names the question type that keeps that view.
        helper.setText(R.id.tv_pronunciation, if (isSpace) "" else item.enPhoneticSymbol)
            .setGone(R.id.tv_words, item.questionType == 1)
            .setGone(R.id.cl_pronunciation, item.questionType == 1)
            .setText(R.id.tv_words, item.word)
            .setGone(R.id.tv_first_title, item.questionType == 2)
            .setGone(R.id.tv_second_title, item.questionType == 2 && meanList.isNotEmpty())
            .setGone(R.id.iv_listen, item.questionType == 3)
            .setGone(R.id.mSwipeRefreshLayout, item.questionType != 4)
            .setGone(R.id.iv_spell_word, item.questionType == 4)
            .setGone(R.id.cl_spell, item.questionType == 4)
            .setGone(R.id.custom_keyboard, item.questionType == 4)
            .setGone(R.id.tv_next, item.questionType == 4)
            .setGone(R.id.tv_first_mean, item.questionType == 4)
            .setGone(R.id.tv_second_mean, item.questionType == 4 && meanList.size == 2)
            .setGone(R.id.stv_first_wrong, item.questionType != 4)
            .setGone(R.id.stv_wrong, item.questionType == 4)
            .addOnClickListener(R.id.cl_english_selection)
            .addOnClickListener(R.id.stv_first_wrong)
            .addOnClickListener(R.id.stv_wrong)
        // Every bind resets all speaker icons to the resting frame, because recycled views may
        // still show an animation frame.
        helper.getView<ImageView>(R.id.iv_radio).setImageResource(R.drawable.big_bof_3)
        helper.getView<ImageView>(R.id.iv_listen).setImageResource(R.drawable.big_bof_3)
        helper.getView<ImageView>(R.id.iv_spell_word).setImageResource(R.drawable.big_bof_3)
        val guideline = helper.getView<Guideline>(R.id.guideline_1)
        // Types 1 to 3 are multiple choice; the guideline is moved to 0.34 to make room for the
        // option grid.
        if (item.questionType != 4) {
            guideline.setGuidelinePercent(0.34f)
            if (item.questionType == 2) {
                val first = helper.getView<TextView>(R.id.tv_first_title)
                val second = helper.getView<TextView>(R.id.tv_second_title)
                if (meanList.isEmpty()) {
                    first.text = item.translation
                } else {
                    first.text = meanList[0]
                    second.text = meanList[1]
                }
            }
            val recyclerView = helper.getView<RecyclerView>(R.id.rv_recyclerView)
            val swipeRefreshLayout = helper.getView<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            // If this RecyclerView already shows this word's options, the existing adapter and its
            // selection state are kept instead of being rebuilt.
            if (recyclerView.tag != null && recyclerView.tag == item.quesList) {
                return
            }
            val adapter = StudyQuesAdapter(questionList, item.questionType)
            adapter.setOnItemClickListener { _, _, position ->
                val info = adapter.getItem(position) ?: return@setOnItemClickListener
                // isClick lives on the word, so only the first option tapped counts, even across
                // rebinds.
                if (item.isClick) {
                    return@setOnItemClickListener
                }
                item.isClick = true
                var isRight = false
                // Types 1 and 3 are right when the option equals the translation, and type 2 when
                // it equals the word; any other type is always recorded as wrong.
                if (item.questionType == 1 || item.questionType == 3) {
                    if (info.title == item.translation) {
                        isRight = true
                    }
                } else if (item.questionType == 2) {
                    if (info.title == item.word) {
                        isRight = true
                    }
                }
                recordAnswer(isRight, "", item)
                info.isRight = isRight
                info.isSelect = true
                adapter.notifyItemChanged(position)
                // After a wrong pick the correct option is also marked and redrawn, so the row
                // shows the red choice next to the green answer.
                if (!isRight) {
                    val matchIndex = findMatchingQuestion(questionList, item)
                    if (matchIndex != -1) {
                        adapter.notifyItemChanged(matchIndex)
                    }
                }
                // The answer is saved first and the listener hears about it only once the feedback
                // sound ends.
                playFeedbackAudio(
                    isRight,
                    "",
                    item.id,
                    item.questionType,
                    item.wordId
                )
            }
            // The swipe layout only wraps the grid here, so pulling to refresh is turned off.
            swipeRefreshLayout.isEnabled = false
            // In a horizontal grid the span count is the number of rows, so options fill columns
            // four rows high.
            recyclerView.layoutManager =
                GridLayoutManager(mContext, 4, GridLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = adapter
            // The tag is what the early return above compares with on the next bind of this word.
            recyclerView.tag = item.quesList
        } else { //拼写
            val first = helper.getView<TextView>(R.id.tv_first_mean)
            val second = helper.getView<TextView>(R.id.tv_second_mean)
            if (meanList.isEmpty()) {
                first.text = item.translation
            } else {
                first.text = meanList[0]
                second.text = meanList[1]
            }
            val spellingView = helper.getView<SpellingView>(R.id.sv_spell)
            val tvNext = helper.getView<TextView>(R.id.tv_next)
            keyboardView = helper.getView(R.id.custom_keyboard)
            spellingView.setWord(item.word)
            // Next gives up on the word: it is recorded as wrong with an empty answer, and the
            // spelling is revealed as wrong.
            tvNext.setOnClickListener {
                if (item.isClick) {
                    return@setOnClickListener
                }
                item.isClick = true
                recordAnswer(false, "", item)
                spellingView.showResult(false)
                playFeedbackAudio(false, "", item.id, 4, item.wordId)
            }
            // Key codes: -1 deletes the letter at the focused slot, -2 submits, 0 types the key's
            // label, and any other code is ignored.
            keyboardView?.setKeyListener {
                val focusPosition = spellingView.focusPosition
                if (item.isClick) {
                    return@setKeyListener
                }
                // Shift is released after every key, so it applies to one letter only.
                helper.getView<EnglishKeyboardView>(R.id.custom_keyboard).releaseShift()
                when (it.code) {
                    // 退格
                    -1 -> {
                        spellingView.deleteItemText(focusPosition)
                    }

                    // 确认提交
                    -2 -> {
                        if (item.isClick) {
                            return@setKeyListener
                        }
                        item.isClick = true
                        val inputStr = spellingView.inputText
                        // Spelling must match the word exactly, case included.
                        val isRight = inputStr == item.word
                        recordAnswer(isRight, inputStr, item)
                        spellingView.showResult(isRight)
                        playFeedbackAudio(
                            isRight,
                            inputStr,
                            item.id,
                            4,
                            item.wordId
                        )
                    }

                    else -> {
                        if (it.code == 0) {
                            spellingView.setItemText(focusPosition, it.label)
                        }
                    }
                }
            }
        }
    }

    override fun onPrepared(totalDuration: Int) {}

    /**
     * Removing any pending tick before sending a new one keeps a single animation loop running;
     * two loops would cycle the frames twice as fast.
     */
    override fun onStart() {
        //恢复刷新
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    override fun onResumed() {}

    /**
     * Stop only ends the animation, while completion and failure also release the player.
     */
    override fun onStopped() {
        stopPlayingAnimation()
    }

    override fun onCompleted() {
        stopPlayingAnimation()
        AudioPlayManager.release()
    }

    override fun onFailed() {
        ToastUtils.show("播放失败")
        stopPlayingAnimation()
        AudioPlayManager.release()
    }

    override fun onDownloading(progress: String) {

    }

    override fun onAudioFocusChange(focusState: Int) {

    }

    /**
     * Each message with what 1 draws one frame and, before anything else, queues the next one 300
     * ms later, so the loop keeps running even when no icon is found and ends only when
     * stopPlayingAnimation removes the message.
     */
    private val handler: Handler = Handler(Handler.Callback {
        scheduleNextFrame()
        val playingItem = findPlayingItem()
            ?: return@Callback true
        val icon = findItemIcon(playingItem) ?: return@Callback true
        // With the counter at 0, 1, 2, 3 the frames are 1, 2, 3, 1, and so on.
        when (animationFrame++ % 3) {
            0 -> icon.setImageResource(R.drawable.big_bof_1)
            1 -> icon.setImageResource(R.drawable.big_bof_2)
            2 -> icon.setImageResource(R.drawable.big_bof_3)
        }

        true
    })

    /**
     * 停止听音动画
     */
    fun stopPlayingAnimation() {
        handler.removeMessages(1)
        // Only the first word flagged isPlaying is cleared and reset to the resting icon.
        val playingItem = findPlayingItem() ?: return
        playingItem.isPlaying = false
        val icon = findItemIcon(playingItem) ?: return
        icon.setImageResource(R.drawable.big_bof_3)
    }

    /**
     * 播放音频
     */
    fun playWordAudio(
        model: UnitWordModel
    ) {
        model.isPlaying = true
        // The amWordAudioUrl recording is used when it is not empty; otherwise wordAudioUrl is
        // played.
        if (model.amWordAudioUrl.isNotEmpty()) {
            AudioPlayManager.play(model.amWordAudioUrl, this)
        } else {
            AudioPlayManager.play(model.wordAudioUrl, this)
        }
    }

    /**
     * 答题反馈音频
     */
    private fun playFeedbackAudio(
        isRight: Boolean,
        currentAnswer: String,
        questionId: String,
        questionType: Int,
        wordId: String
    ) {
        // The feedback sound has its own listener. The answer goes on to AnswerListener when the
        // sound completes or fails (e.g. the sound cannot be downloaded).
        AudioPlayManager.play(if (isRight) RIGHT_AUDIO_URL else ERROR_AUDIO_URL,
            object : AudioPlayManager.AudioPlayListener {
                override fun onStart() {}
                override fun onResumed() {}
                override fun onStopped() {}
                override fun onCompleted() {
                    listener?.onAnswered(
                        isRight,
                        currentAnswer,
                        questionId,
                        questionType,
                        wordId
                    )
                }

                // A failed feedback sound still delivers the answer, so the quiz can move on.
                override fun onFailed() = onCompleted()
                override fun onDownloading(progress: String) {}
                override fun onPrepared(totalDuration: Int) {}
                override fun onAudioFocusChange(focusState: Int) {}
            })
    }

    /**
     * Returns null when the word is not in the data or its page is not currently laid out.
     */
    private fun findItemIcon(model: UnitWordModel): ImageView? {
        val position = data.indexOf(model)
        // The first child of a ViewPager2 is its internal RecyclerView, which holds the page view
        // holders.
        val rv = viewPager.getChildAt(0) as RecyclerView
        val viewHolder = rv.findViewHolderForAdapterPosition(position) as BaseViewHolder? ?: return null
        // Each type has its own speaker icon; type 2 and any other type fall back to iv_radio.
        return when (model.questionType) {
            1 -> viewHolder.getView(R.id.iv_radio)
            3 -> viewHolder.getView(R.id.iv_listen)
            4 -> viewHolder.getView(R.id.iv_spell_word)
            else -> viewHolder.getView(R.id.iv_radio)
        }
    }

    /**
     * Returns the first word flagged isPlaying in list order, or null if none is.
     */
    private fun findPlayingItem(): UnitWordModel? {
        for (i in data.indices) {
            val item = data[i]
            if (item.isPlaying) {
                return item
            }
        }
        return null
    }

    /**
     * Finds the correct option with the same rule as the tap handler, marks it as selected and
     * right, and returns its index, or -1 if no option matches.
     */
    private fun findMatchingQuestion(
        questionList: MutableList<StudyListModel>,
        model: UnitWordModel
    ): Int {
        for (i in questionList.indices) {
            val info = questionList[i]
            if (((model.questionType == 1 || model.questionType == 3) && (info.title == model.translation)) ||
                (model.questionType == 2 && info.title == model.word)
            ) {
                info.isRight = true
                info.isSelect = true
                return i
            }
        }
        return -1
    }

    /**
     * Appends one answer, sets quesIndex to the new count (the first answer makes it 1), and saves
     * the whole model right away.
     */
    private fun recordAnswer(
        isRight: Boolean,
        currentAnswer: String,
        model: UnitWordModel
    ) {
        val answerInfoModel = AnswerInfoModel()
        answerInfoModel.isCorrect = if (isRight) 1 else 0
        answerInfoModel.questionId = model.id
        answerInfoModel.studentAnswer = currentAnswer
        answerInfoModel.wordId = model.wordId
        answerInfoModel.bookId = model.bookId
        answerInfoModel.lessonId = model.lessonId
        answerInfoModel.unitId = model.unitId
        answerModel.answerInfoModelList.add(answerInfoModel)
        answerModel.quesIndex = answerModel.answerInfoModelList.size
        WordAnswerCache.save(answerModel)
    }

    private fun scheduleNextFrame() {
        handler.sendEmptyMessageDelayed(1, 300)
    }

    fun setListener(listener: AnswerListener?) {
        this.listener = listener
    }

    interface AnswerListener {
        fun onAnswered(
            result: Boolean,
            currentAnswer: String,
            questionId: String,
            questionType: Int,
            wordId: String
        )
    }

    companion object {
        /**
         * Two fixed sounds for right and wrong answers.
         */
        private const val RIGHT_AUDIO_URL =
            "https://files.example/resources/right/f.mp3"

        private const val ERROR_AUDIO_URL =
            "https://files.example/resources/wrong/f.mp3"
    }
}
