/*
 * Shows the selected book's units in a two-column grid and lets the student submit a finished
 * unit's report or open a submitted one. Each time the fragment becomes visible, and on every
 * swipe-to-refresh, it reloads the book statistics. Tapping a tile either sends a report request
 * through RxJava or goes straight to the lesson statistic lookup, and both paths end by opening
 * WordReportFragment. Three nullable handles, two coroutine jobs and one disposable, keep each
 * request from running twice at once.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.ColorIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.adapter.UnitSelectionAdapter
import com.brasavia.word.api.WordApiUrls
import com.brasavia.word.api.WordTaskApi
import com.brasavia.word.databinding.FragmentUnitSelectionBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.BookStatisticModel
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isActive
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

class UnitSelectionFragment : BaseFragment(Layout.fragment_unit_selection),
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Passes an empty arguments bundle, so everything the screen shows comes from the
         * activity-scoped WordInfoVM.
         */
        fun newInstance(): UnitSelectionFragment {
            val args = Bundle()
            val fragment = UnitSelectionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val bindingDelegate = FragmentViewBinding(FragmentUnitSelectionBinding::class.java, this)
    private val binding by bindingDelegate

    /**
     * Scoped to the activity, so this screen reads the book chosen elsewhere in the same activity.
     */
    private val viewModel: WordInfoVM by activityViewModels()

    private lateinit var adapter: UnitSelectionAdapter
    /**
     * The two jobs and the disposable are kept so each loader can return early while its own
     * earlier request is still running.
     */
    private var bookStatisticJob: Job? = null
    private var lessonStatisticJob: Job? = null
    private var submitDisposable: Disposable? = null

    /**
     * Reloads on every return to this screen, so a report submitted from a tile is reflected when
     * the user comes back.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        loadBookStatistic()
    }

    override fun initViews() {
        // Writes one colour value here and another in onDestroy, so the value stored through
        // saveStudyCount depends on whether this screen exists.
        WordCacheHelper.saveStudyCount(getColor(ColorIds.background_word))
        binding.headerView.setListener(this)
        // Falls back to a fixed prompt when no book has been chosen in the view model.
        binding.bookTitle.text = viewModel.bookLiveData.value?.book_name ?: "请先选择课本"
        adapter = UnitSelectionAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                // A tile is submittable only when it is unsubmitted, has no words left and has at
                // least one question type. An already submitted tile opens its report. Any other
                // tile ignores the tap.
                if (item.isSubmit == 0 && item.leftCount == 0 && item.questionTypes.isNotEmpty()) {
                    submitUnitReport(item)
                } else if (item.isSubmit == 1) {
                    loadLessonStatistic(item.unitId, item.lessonId)
                }
            }
        }
        binding.refreshView.layoutManager = GridLayoutManager(context, 2)
        binding.refreshView.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.iv_back) {
            supportActivity.pop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WordCacheHelper.saveStudyCount(getColor(ColorIds.header_color))
    }

    /**
     * Stops at the first unit with isSubmit equal to 1. An empty list returns false.
     */
    private fun hasSubmittedUnit(list: List<BookStatisticModel>): Boolean {
        var hasSubmit = false
        list.forEach {
            if (it.isSubmit == 1) {
                hasSubmit = true
                return hasSubmit
            }
        }
        return hasSubmit
    }

    private fun submitUnitReport(model: BookStatisticModel) {
        // Ignores repeated taps while an earlier submission is still in flight.
        if (submitDisposable.isNotDisposed()) return
        val bookModel = viewModel.bookLiveData.value!!
        val answerTime =
            WordCacheHelper.getAnswerTime("${UserInfoHelper.getId()}_${bookModel.book_id}_${model.unitId}_${model.lessonId}")
        val observable = RxHttpBuilder.get(WordApiUrls.createStuUnitLessonReportUrl())
            .addParam("lessonId", model.lessonId)
            .addParam("unitId", model.unitId)
            .addParam("studentName", UserInfoHelper.getRealname())
            .addParam("studentId", UserInfoHelper.getId())
            .addParam("answerTime", answerTime)
            .addParam("bookId", viewModel.bookLiveData.value!!.book_id)
            .addParam("classId", UserInfoHelper.getClassId())
            .addParam("sort", model.sort)
            .asResponse(Any::class.java)
            .compose(RxSchedulers.switchSchedulers())
        // Bound to this fragment's lifecycle on the main thread. On success it goes on to the same
        // report navigation used for submitted tiles.
        submitDisposable = observable.lifeOnMain(this)
            .subscribe({
                loadLessonStatistic(model.unitId, model.lessonId)
            }, {
                it.handleError()
            })
    }

    private fun loadLessonStatistic(unitId: String, lessonId: String) {
        if (lessonStatisticJob.isActive()) return
        lessonStatisticJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            val bookId = viewModel.bookLiveData.value!!.book_id
            val count = WordTaskApi.getLessonStatisticCount(bookId, unitId, lessonId)
            // Opens history mode only when the lesson has more than one statistic. For example, a
            // count of 2 gives true and a count of 1 gives false.
            val jumpHistory = count.toInt() > 1
            supportActivity.start(
                WordReportFragment.newInstance(
                    false,
                    unitId,
                    lessonId,
                    jumpHistory
                )
            )
        }, {
            it.handleError()
        }, onComplete = {})
    }

    private fun loadBookStatistic() {
        if (bookStatisticJob.isActive()) return
        bookStatisticJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            val bookId = viewModel.bookLiveData.value!!.book_id
            val list = WordTaskApi.getBookStatistic(bookId)
            // The adapter's data is replaced with the new list, not added to it.
            adapter.replaceData(list)
            if (list.isNotEmpty()) {
                binding.root.findViewById<View>(ViewIds.cl_commonly).visibility = View.GONE
                // An empty list shows the cl_commonly view, while a non-empty list hides it and
                // shows a toast when none of its units has been submitted yet.
                if (!hasSubmittedUnit(list)) ToastUtils.show("暂时没有单词报告哦")
            } else {
                binding.root.findViewById<View>(ViewIds.cl_commonly).visibility = View.VISIBLE
            }
        }, {
            it.handleError()
        }, onComplete = {})
    }

    override fun onRefresh() {
        loadBookStatistic()
        // The spinner is cleared at once, and the load keeps running, updating the grid whenever
        // it finishes.
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
