/*
 * A white card that shows a micro-lesson entry for one assignment question only when micro-lessons
 * exist, and opens the micro-lesson screen when tapped. initMicroLesson stores the question id,
 * queries a question list and a student list, and sets visibility from their combined row counts.
 * loadJob keeps a second load from starting while one is running.
 */
package com.brasavia.lib_microlesson.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.lib_microlesson.DimenIds
import com.brasavia.lib_microlesson.MicroLessonActivity
import com.brasavia.lib_microlesson.api.MicroLessonUrls
import com.brasavia.lib_microlesson.databinding.ItemHomeWorkLookMicroCourseBinding
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getContextScope
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.asAwaitable
import com.drabelia.mkbase.http.asyncAwait
import j.a
import kotlinx.coroutines.Job

class MicroLessonView @JvmOverloads constructor(
    content: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(content, attrs, defStyleAttr) {
    private val bindingDelegate =
        ViewGroupViewBinding(ItemHomeWorkLookMicroCourseBinding::class.java, LayoutInflater.from(context), this)
    private val binding: ItemHomeWorkLookMicroCourseBinding
        get() = bindingDelegate.getValue(this, MicroLessonView::binding)
    private var loadJob: Job? = null
    private var currentQuesId: String = ""

    init {
        setBackgroundColor(Color.WHITE)
        // Deferred with post because layoutParams is assigned by the parent only after the view is
        // added, so it is not yet available in the constructor.
        post {
            val params = layoutParams as MarginLayoutParams
            params.topMargin = getDimenPixelSize(DimenIds.dp_6)
            layoutParams = params
        }
        // 点击进入微课页面
        binding.stvAddMicroCourse.setOnClickListener {
            // Reads currentQuesId at click time, so it follows the latest id accepted by
            // initMicroLesson.
            MicroLessonActivity.startByQuesId(content, currentQuesId)
        }
    }

    /**
     * @param quesId 作业Id 用来查询当前作业下的所有微课以及学生的微课是否存在
     * @param showMicroIfExit 是否要显示微课入口，不显示时隐藏控件
     * @param stuId 当前学生的ID 用来判断当前学生是否有微课
     **/
    fun initMicroLesson(quesId: String, stuId: String, showMicroIfExit: Boolean) {
        // While a load is running, every call is dropped, even one with a different quesId or
        // stuId.
        if (loadJob.isRunning()) return
        if (quesId.isEmpty()) return
        // Hiding happens before currentQuesId is updated, so a hidden view keeps the previous id.
        if (!showMicroIfExit) {
            /*不需要显示微课则隐藏控件*/
            setGone()
            return
        }
        currentQuesId = quesId
        loadJob = getContextScope(context).launchSafely({
            val quesBuilder = RxHttpBuilder.get(MicroLessonUrls.getCommonListUrl()).apply {
                addParam("quesId", quesId)
                addParam("page", "1")
                // limit is 1 because only total_rows is read, not the rows themselves.
                addParam("limit", "1")
            }
            // Uses the GET request when the builder yields one, otherwise the form POST; if
            // neither exists, it throws.
            val asyncQueResult = (quesBuilder.getRequest()
                ?.a(object : ResponseParser<PageList<MicroLessonModel>>() {})?.asAwaitable()
                ?: quesBuilder.postFormRequest()
                    ?.a(object : ResponseParser<PageList<MicroLessonModel>>() {})?.asAwaitable()
                ?: throw IllegalStateException("请先使用get或postForm")).asyncAwait(this)
            val stuBuilder = RxHttpBuilder.get(MicroLessonUrls.getStudentListUrl()).apply {
                addParam("quesId", quesId)
                addParam("stuId", stuId)
                addParam("page", "1")
                addParam("limit", "1")
            }
            val asyncStuResult = (stuBuilder.getRequest()
                ?.a(object : ResponseParser<PageList<MicroLessonModel>>() {})?.asAwaitable()
                ?: stuBuilder.postFormRequest()
                    ?.a(object : ResponseParser<PageList<MicroLessonModel>>() {})?.asAwaitable()
                ?: throw IllegalStateException("请先使用get或postForm")).asyncAwait(this)
            // Both awaitables are created before either is awaited, and the results are read
            // question first, then student.
            val quesTotal = asyncQueResult.await().total_rows
            val stuTotal = asyncStuResult.await().total_rows
            // Shown if either count is non-zero: quesTotal 0 and stuTotal 2 give 2 != 0, so the
            // card is visible, while 0 and 0 hide it.
            val showMicroLesson = quesTotal + stuTotal != 0
            applyVisibility(showMicroLesson)
        })
    }
}
