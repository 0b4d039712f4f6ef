/*
 * Loads pages of micro-lessons from the server into one list. The type argument picks the
 * endpoint: FRAGMENT_COMMON uses the common URL, and any other value uses the student URL with the
 * logged-in user id. Loads are started by becoming visible, by pull-to-refresh and by load-more.
 * Each load goes through loadData, which drops calls while a request is running and keeps a shared
 * page counter. A successful load either replaces the rows or appends to them. loadData uses
 * mAdapter and binding, so initViews must have run before any load.
 */
package com.brasavia.lib_microlesson.fragment

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.user.session.AppSession
import com.brasavia.common.config.ApiUrls
import com.brasavia.homework.common.view.NoDataTipView
import com.brasavia.lib_microlesson.LayoutIds
import com.brasavia.lib_microlesson.adapter.MicroLessonAdapter
import com.brasavia.lib_microlesson.api.MicroLessonUrls
import com.brasavia.lib_microlesson.databinding.FragmentMicroLessonListBinding
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.brasavia.video.SimpleVideoPlayActivity
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.RxHttpBuilder
import io.reactivex.disposables.Disposable

class MicroLessonListFragment : BaseFragment(LayoutIds.fragment_micro_lesson_list), SwipeRefreshLayout.OnRefreshListener {
    private val binding by FragmentViewBinding(FragmentMicroLessonListBinding::class.java, this)
    private lateinit var mAdapter: MicroLessonAdapter
    private lateinit var tipView: NoDataTipView
    private var type: String = ""
    private var quesId: String = ""
    private var page: Int = 1
    /**
     * Also serves as the last-page test: a page with fewer rows than this ends load-more.
     */
    private var pageSize: Int = 10
    private var loadDisposable: Disposable? = null

    companion object {
        fun newInstance(type: String, data: Bundle?): MicroLessonListFragment {
            return MicroLessonListFragment().apply {
                // Writes the type into the caller's bundle itself, which is why
                // MicroLessonPageAdapter passes a fresh copy to each instance.
                data?.putString("KEY_FRAGMENT_TYPE", type)
                arguments = data
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Each time the fragment becomes visible it reloads from page 1, replacing the rows
        // already shown.
        loadData(true)
    }

    override fun initViews() {
        type = arguments?.getString("KEY_FRAGMENT_TYPE") ?: ""
        quesId = arguments?.getString("KEY_QUES_ID") ?: ""
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.swipeRefreshLayout.setDistanceToTriggerSync(200)
        tipView = NoDataTipView(context)
        tipView.setTipText("暂无微课")
        mAdapter = MicroLessonAdapter().apply {
            setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)
            setOnItemClickListener { _, view, position -> onItemClick(view, position) }
        }
        binding.recyclerView.adapter = mAdapter
    }

    override fun onRefresh() {
        loadData(true)
    }

    private fun loadData(isRefresh: Boolean) {
        // a request is still running
        if (loadDisposable.isNotDisposed()) return
        if (isRefresh) {
            // Load-more stays off during a refresh and is turned back on in doFinally, whatever
            // the outcome.
            mAdapter.setEnableLoadMore(false)
            page = 1
        }
        var request = if (type == "FRAGMENT_COMMON") {
            RxHttpBuilder.create(MicroLessonUrls.getCommonListUrl()).apply {
                addParam("quesId", quesId)
                addParam("page", "1")
            }
        } else {
            RxHttpBuilder.create(MicroLessonUrls.getStudentListUrl()).apply {
                addParam("quesId", quesId)
                addParam("stuId", AppSession.getLoginUser().userId)
            }
        }
        // page only advances on success, so a failed load-more asks for the same page again.
        request.addParam("page", page.toString())
        request.addParam("limit", pageSize.toString())
        loadDisposable = request
                .asPageList(MicroLessonModel::class.java)
                .doFinally {
                    mAdapter.setEnableLoadMore(true)
                    binding.swipeRefreshLayout.isRefreshing = false
                    // The empty tip is attached only after the first response, so it cannot appear
                    // while the first load is still pending.
                    if (mAdapter.emptyView == null) {
                        mAdapter.emptyView = tipView
                    }
                }
                .subscribe({ onLoadSuccess(isRefresh, it) }, { onLoadError(it) })
    }

    private fun onLoadSuccess(isRefresh: Boolean, it: PageList<MicroLessonModel>) {
        // For example, a refresh sets page to 1, and its success moves it to 2, which the next
        // load-more requests.
        page++
        if (it.rows.count() < pageSize) {
            mAdapter.loadMoreEnd(true)
        } else {
            mAdapter.loadMoreComplete()
        }
        if (isRefresh) {
            mAdapter.setNewData(it.rows)
        } else {
            mAdapter.addData(it.rows)
        }
    }

    private fun onLoadError(it: Throwable) {
        // Errors only mark load-more as failed; on a refresh the previous rows stay in place.
        mAdapter.loadMoreFail()
    }

    private fun onLoadMore() {
        loadData(false)
    }

    private fun onItemClick(view: View, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        SimpleVideoPlayActivity.start(requireContext(), item.title, ApiUrls.getFullUrl(item.realUrl))
    }
}
