/*
 * Centred popup that lets the user pick question types for one lesson and then starts a word task
 * on the server. The four selection flags live in the shared WordInfoVM, so init paints the icons
 * from the ViewModel and each row tap flips one flag and repaints its icon. Confirming runs
 * submitTask, which needs at least one flag set. It fires saveLesson to store the choice, puts the
 * lesson's statistics into the ViewModel, resets the stored answer time on a retry and posts the
 * start request. On success the returned counts are copied onto those statistics, the study list
 * opens and the popup dismisses.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.ColorIds
import com.brasavia.word.DimenIds
import com.brasavia.word.DrawableIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.fragment.StudyListFragment
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.WordTaskModel
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.weikaiyun.fragmentation.SupportActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow

/**
 * 功能描述　：开始答题
 */
@SuppressLint("SetTextI18n")
class BeginQuesDialog(
    context: Context,
    mActivity: SupportActivity,
    bean: BookStatisticModel,
    private val isAgain: Boolean,
    flag: Boolean
) : BasePopupWindow(context), View.OnClickListener {
    private val activity: SupportActivity = mActivity
    private val statisticModel: BookStatisticModel = bean
    /**
     * Resolved from the context cast to ViewModelStoreOwner, so the context must be one or the
     * first access, in init, throws ClassCastException; sharing the owner's ViewModel keeps the
     * type choices across popups.
     */
    private val wordInfoVM by lazy { ViewModelProvider(context as ViewModelStoreOwner).get(WordInfoVM::class.java) }

    /**
     * Handles of the in-flight start-task and save-lesson requests; each submit returns early
     * while its handle is still active, so repeated taps do not send duplicates.
     */
    private var taskDisposable: Disposable? = null
    private var lessonDisposable: Disposable? = null
    /**
     * Tick icons for the four question-type rows, looked up in init and repainted by onClick.
     */
    private var chineseSelectIv: ImageView? = null
    private var voiceSelectIv: ImageView? = null
    private var spellSelectIv: ImageView? = null
    private var englishSelectIv: ImageView? = null

    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<TextView>(ViewIds.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_sure).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_chinese_select).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_english_select).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_voice_select).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_spell_complete).setOnClickListener(this)
        val tvLearnTitle = findViewById<TextView>(ViewIds.tv_learn_title)
        val tvLearnMessage = findViewById<TextView>(ViewIds.tv_learn_message)
        chineseSelectIv = findViewById<ImageView>(ViewIds.iv_chinese_select)
        englishSelectIv = findViewById<ImageView>(ViewIds.iv_english_select)
        voiceSelectIv = findViewById<ImageView>(ViewIds.iv_voice_select)
        spellSelectIv = findViewById<ImageView>(ViewIds.iv_spell_complete)

        // Each row's icon reflects a ViewModel flag where 1 means selected: wordIndex for Chinese,
        // totalWords for voice, finishedCount for spelling and errorCount for English.
        updateSelectIcon(wordInfoVM.wordIndex, chineseSelectIv)
        updateSelectIcon(wordInfoVM.totalWords, voiceSelectIv)
        updateSelectIcon(wordInfoVM.finishedCount, spellSelectIv)
        updateSelectIcon(wordInfoVM.errorCount, englishSelectIv)


        // The title joins the number prefix of the unit name and the short lesson title with two
        // spaces.
        val beforeNumber = WordCacheHelper.getTitleBeforeNumber(bean.unitName)
        val lesson = WordCacheHelper.getShortTitle(bean.lesson)
        // A retry shows a warning that earlier data will be cleared; a first attempt shows the
        // lesson's word count highlighted in colour.
        if (isAgain) {
            tvLearnTitle.text = "再战一次${beforeNumber}" + "  " + lesson
            SpanUtils.with(tvLearnMessage).append("之前的数据会被清空哦！").setFontSize(getDimenPixelSize(DimenIds.dp_19))
                .setForegroundColor(getColor(ColorIds.text_black_3)).setBold().create()
        } else {
            tvLearnTitle.text = beforeNumber + "  " + lesson
            SpanUtils.with(tvLearnMessage).append("共").append(bean.wordCount.toString()).setForegroundColor(parseColor("#0dceb6")).append("个单词，加油！").create()

        }


    }


    /**
     * 保存已学的课
     */
    private fun saveLesson() {
        //正在保存中提交
        if (lessonDisposable.isNotDisposed()) return
        // Builds the record of this lesson and the chosen types to store; each type field copies
        // the 0/1 flag of its row.
        val model = BookLessonModel()
        model.lessonId = statisticModel.lessonId
        model.lesson = statisticModel.lesson
        model.unitId = statisticModel.unitId
        model.unitName = statisticModel.unitName
        // Requires a book in bookLiveData: the !! throws NullPointerException if none is set.
        model.bookId = wordInfoVM.bookLiveData.value!!.book_id
        model.chineseType = wordInfoVM.wordIndex
        model.englishType = wordInfoVM.errorCount
        model.voiceType = wordInfoVM.totalWords
        model.spellType = wordInfoVM.finishedCount
        // The record goes out as JSON in catchList for the current user; the response body is not
        // used, because onSaveSuccess does nothing, and errors go to handleError.
        val httpBuilder = RxHttpBuilder.create(WordApiUrls.insertCommonCatchUrl())
        httpBuilder.addParam("uId", UserInfoHelper.getId2())
        httpBuilder.addParam("appType", "602")
        httpBuilder.addParam("catchList", model.toJson())
        lessonDisposable =
            httpBuilder.asResponse2(Any::class.java).compose(RxSchedulers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSaveSuccess(it) }, { onSaveError(it) })
    }

    private fun onSaveSuccess(o: Any) {
    }

    private fun onSaveError(e: Throwable) {
        e.handleError()
    }

    /**
     * 提交任务
     */
    private fun submitTask() {
        //正在提交中提交
        if (taskDisposable.isNotDisposed()) return
        // Maps the selected rows to type codes in a fixed order: errorCount gives 1, wordIndex 2,
        // totalWords 3 and finishedCount 4; for example, English and voice selected yields [1, 3].
        val types = ArrayList<Int>()
        if (wordInfoVM.errorCount == 1) {
            types.add(1)
        }
        if (wordInfoVM.wordIndex == 1) {
            types.add(2)
        }
        if (wordInfoVM.totalWords == 1) {
            types.add(3)
        }
        if (wordInfoVM.finishedCount == 1) {
            types.add(4)
        }
        // With no type selected the user gets a toast, and nothing is saved or sent.
        if (types.isEmpty()) {
            ToastUtils.showShort("请先选择题型")
            return
        }
        // saveLesson is fire-and-forget and the start request below does not wait for it. Setting
        // statisticLiveData to this lesson's model means onTaskSuccess later writes its counts
        // onto this same object.
        saveLesson()
        wordInfoVM.statisticLiveData.value = statisticModel

        // A retry resets the stored answer time to 0 under a key of user id, book id, unit id and
        // lesson id joined by underscores, e.g. u1_b2_3_4, then logs the value read back.
        if (isAgain) {
            WordCacheHelper.saveAnswerTime(
                UserInfoHelper.getId2()
                        + "_" + wordInfoVM.bookLiveData.value?.book_id
                        + "_" + statisticModel.unitId
                        + "_" + statisticModel.lessonId, 0
            )
            LogUtils.logTag(
                "again getTime", WordCacheHelper.getAnswerTime(
                    UserInfoHelper.getId2()
                            + "_" + wordInfoVM.bookLiveData.value?.book_id
                            + "_" + statisticModel.unitId
                            + "_" + statisticModel.lessonId
                )
            )
        }

        val httpBuilder = RxHttpBuilder.create(WordApiUrls.studentStartWordTaskUrl())
        httpBuilder.addParam("studentId", UserInfoHelper.getId2())
        httpBuilder.addParam("bookId", wordInfoVM.bookLiveData.value?.book_id)
        httpBuilder.addParam("unitId", statisticModel.unitId)
        httpBuilder.addParam("lessonId", statisticModel.lessonId)
        httpBuilder.addParam("quesTypes", types.toJson())
        // type is 2 for a retry and 1 for a first attempt; quesTypes carries the JSON of the type
        // list built above.
        httpBuilder.addParam("type", if (isAgain) 2 else 1)
        // Results arrive on the main thread, so onTaskSuccess can navigate and dismiss directly.
        taskDisposable =
            httpBuilder.asResponse2(WordTaskModel::class.java).compose(RxSchedulers.ioToMain())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTaskSuccess(this, it) }, { onTaskError(it) })
    }


    /**
     * Copies the server's counts and sort onto the statistics object in place. As no new value is
     * set, LiveData observers are not notified by these writes, and if the value is null each
     * write is skipped.
     */
    private fun onTaskSuccess(beginQuesDialog: BeginQuesDialog, data: WordTaskModel) {
        (beginQuesDialog.wordInfoVM.statisticLiveData.value)?.wordCount = data.wordCount
        (beginQuesDialog.wordInfoVM.statisticLiveData.value)?.learnedCount = data.learnedCount
        (beginQuesDialog.wordInfoVM.statisticLiveData.value)?.questionCount = data.questionCount
        (beginQuesDialog.wordInfoVM.statisticLiveData.value)?.leftCount = data.leftCount
        (beginQuesDialog.wordInfoVM.statisticLiveData.value)?.sort = data.sort
        // Opens the study list with argument 1 through the hosting activity, then closes this
        // popup.
        beginQuesDialog.activity.start(StudyListFragment.newInstance(1))
        dismiss()
    }

    private fun onTaskError(e1: Throwable) {
        e1.handleError()
    }

    /**
     * Shows the chosen icon only for 1; every other value, including 0, shows the unchosen one.
     */
    fun updateSelectIcon(i: Int, imageView: ImageView?) {
        if (i == 1) {
            imageView?.setImageResource(DrawableIds.icon_ques_choosed)
        } else {
            imageView?.setImageResource(DrawableIds.icon_choose)
        }
    }

    /**
     * Confirm submits and cancel dismisses. Each option row toggles its ViewModel flag between 0
     * and 1 and repaints its icon, so any value other than 1 becomes 1 on tap.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.tv_sure -> {
                submitTask()
            }
            ViewIds.tv_cancle -> {
                dismiss()
            }
            ViewIds.ll_chinese_select -> {
                if (wordInfoVM.wordIndex == 1) {
                    wordInfoVM.wordIndex = 0
                } else {
                    wordInfoVM.wordIndex = 1
                }
                updateSelectIcon(wordInfoVM.wordIndex, chineseSelectIv)
            }
            ViewIds.ll_english_select -> {
                if (wordInfoVM.errorCount == 1) {
                    wordInfoVM.errorCount = 0
                } else {
                    wordInfoVM.errorCount = 1
                }
                updateSelectIcon(wordInfoVM.errorCount, englishSelectIv)
            }
            ViewIds.ll_voice_select -> {
                if (wordInfoVM.totalWords == 1) {
                    wordInfoVM.totalWords = 0
                } else {
                    wordInfoVM.totalWords = 1
                }
                updateSelectIcon(wordInfoVM.totalWords, voiceSelectIv)
            }
            ViewIds.ll_spell_complete -> {
                if (wordInfoVM.finishedCount == 1) {
                    wordInfoVM.finishedCount = 0
                } else {
                    wordInfoVM.finishedCount = 1
                }
                updateSelectIcon(wordInfoVM.finishedCount, spellSelectIv)
            }
        }
    }

    fun showDialog() {
        super.showPopupWindow()
    }

    /**
     * Disposing the start-task request stops a late response from navigating after the popup is
     * gone.
     */
    override fun onDismiss() {
        super.onDismiss()
        taskDisposable?.dispose()
    }

    /**
     * Content comes from the dialog_begin_ques layout, in which init's findViewById calls look up
     * their views.
     */
    override fun onCreateContentView(): View {
        return createPopupById(Layout.dialog_begin_ques)
    }

}
