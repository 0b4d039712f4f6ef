/*
 * Shows the signed-in student's list of teachers they talk with, and keeps each row's last message
 * current. Data comes from two requests. A full list load runs on first lazy load, on
 * pull-to-refresh and on reload(). A one-row fetch runs when a PushContent event arrives. Each
 * request is held in its own Disposable, and a request is not started while the previous one of
 * the same kind is still running. Both results are applied on the main thread to the shared
 * adapter, and both requests are disposed when the view is destroyed.
 */
package com.brasavia.lib_schoolmessage.home.interactive

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.lib_schoolmessage.chat.InteractiveChatActivity
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.brasavia.lib_schoolmessage.chat.model.InteractiveTeacherModel
import com.brasavia.lib_schoolmessage.chat.model.RefreshDataViewModel
import com.brasavia.lib_schoolmessage.databinding.FragmentInteractiveListBinding
import com.brasavia.lib_schoolmessage.push.PushContent
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.ClientExceptionExt
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.RxSchedulers
import app.api.interact.InteractUrls
import com.brasavia.basic.report.event.AnalyticsTracker
import com.brasavia.lib_schoolmessage.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InteractiveListFragment : BaseFragment(R.layout.fragment_interactive_list),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * View binding tied to this fragment's view, so it is usable only between view creation and
     * onDestroyView.
     */
    private val binding: FragmentInteractiveListBinding by FragmentViewBinding(FragmentInteractiveListBinding::class.java, this)
    /**
     * Scoped to the host activity, so the launchStart flag set on click is visible to the activity
     * and other fragments using the same model.
     */
    private val viewModel: RefreshDataViewModel by activityViewModels()

    private var emptyView: CommonEmptyView? = null
    private lateinit var adapter: InteractiveTeacherAdapter
    private var layoutManager: LinearLayoutManager? = null
    private var refreshDisposable: Disposable? = null
    private var messageDisposable: Disposable? = null
    /**
     * Runs the first full load lazily instead of in initViews.
     */
    override fun onLazyLoad() {
        loadTeacherList(true)
        AnalyticsTracker.track(1, true)
    }

    override fun initViews() {
        binding.swipeRefresh.setOnRefreshListener(this)
        // Sets how far the user must pull, in pixels, before onRefresh fires.
        binding.swipeRefresh.setDistanceToTriggerSync(200)
        layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        adapter = InteractiveTeacherAdapter()
        emptyView =
            CommonEmptyView(requireContext(), getString(R.string.tip_empty_interactive))
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            onTeacherClicked(position)
        }
        // Shows the spinner before the first load starts; the doFinally in loadTeacherList turns
        // it off.
        binding.swipeRefresh.isRefreshing = true
    }

    override fun onRefresh() {
        loadTeacherList(true)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so pushes that arrive while stopped are not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Cancelling both requests keeps their callbacks from touching binding or adapter after
        // the view is gone.
        refreshDisposable?.dispose()
        messageDisposable?.dispose()
        super.onDestroyView()
    }

    fun reload() {
        loadTeacherList(true)
    }

    @Subscribe
    fun subscribeNewMessageEvent(event: PushContent) {
        fetchLatestMessage(event.content)
    }

    /**
     * Needs initViews to have run, because emptyView is created there. On success the tip text
     * is the one passed in initViews.
     */
    private fun updateEmptyView(isSuccess: Boolean): View? {
        if (isSuccess) {
            emptyView!!.setTipText(getString(R.string.tip_empty_interactive))
        } else {
            emptyView!!.setTipText(getString(R.string.network_error))
        }
        return emptyView
    }

    private fun findTeacherPosition(teaId: String): Int {
        var index = -1
        // Linear scan that returns the first matching row, or -1; TextUtils.equals also treats two
        // null ids as equal.
        for (i in adapter.data.indices) {
            if (TextUtils.equals(adapter.data[i].teaId, teaId)) {
                index = i
                break
            }
        }
        return index
    }

    private fun fetchLatestMessage(teaId: String) {
        // Drops this push while an earlier fetch is in flight, so a second push for another
        // teacher in that window is lost.
        if (messageDisposable != null && !messageDisposable!!.isDisposed) return
        val teacherPosition = findTeacherPosition(teaId)
        // Pushes for teachers not currently in the list are ignored.
        if (teacherPosition == -1) return
        messageDisposable = RxHttpBuilder.get(InteractUrls.getTeaStuInteractContentUrl())
            .addParam("teaId", teaId)
            .addParam("stuId", UserInfoHelper.getStudentId())
            .addParam("role", "2")
            .addParam("id", "0")
            .addParam("limit", "1")
            .addParam("type", "1")
            .addParam("isRead", "0")
            .asPageList(InteractiveItemModel::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(Consumer { interactiveItemModelPageList: PageList<InteractiveItemModel> ->
                if (interactiveItemModelPageList.rows.isNotEmpty()) {
                    val model = interactiveItemModelPageList.rows[0]
                    // The list may have changed during the request, so look the teacher up again
                    // and stop if it is no longer in the list.
                    val currentPosition = findTeacherPosition(teaId)
                    if (currentPosition == -1) return@Consumer
                    val dataModel = adapter.getItem(currentPosition) ?: return@Consumer
                    dataModel.content = model.content
                    dataModel.id = model.id
                    dataModel.isRead = model.isRead
                    dataModel.type = model.type
                    dataModel.createTime = model.createTime
                    dataModel.timeStamp = model.timeStamp
                    // The ban flag changes only on an explicit prohibit or un-prohibit message;
                    // any other message keeps the current value.
                    if (model.isProhibitMessage) {
                        dataModel.isProhibit = true
                    } else if (model.isUnProhibitMessage) {
                        dataModel.isProhibit = false
                    }
                    // Rebinds just this row so the adapter shows the new text, time and unread
                    // mark.
                    adapter.notifyItemChanged(currentPosition)
                }
            }, Consumer {
                //ignore error
            })
    }

    private fun loadTeacherList(refresh: Boolean) {
        // While a load is running, further refreshes are ignored; the running load's doFinally
        // still clears the spinner.
        if (refreshDisposable != null && !refreshDisposable!!.isDisposed) return
        val userInfoBean = UserInfoHelper.getOrCreateUserInfoBean(requireContext())
            ?: return
        // Swaps in a blank view during loading, so the empty or error tip does not flash before
        // the result arrives.
        adapter.setEmptyView(View(requireContext()))
        refreshDisposable = RxHttpBuilder.get(InteractUrls.getStuInteractListUrl())
            .addParam("stuId", userInfoBean.id)
            .asPageList(InteractiveTeacherModel::class.java)
            .observeOn(RxSchedulers.mainThread())
            .doFinally {
                // Placed after observeOn, so it runs on the main thread after both success and
                // error.
                binding.swipeRefresh.isRefreshing = false
            }
            .subscribe(Consumer { interactiveItemModelPageList: PageList<InteractiveTeacherModel> ->
                adapter.setEmptyView(updateEmptyView(true))
                // true replaces the rows; false appends the page to the current data.
                if (refresh) {
                    adapter.setNewData(interactiveItemModelPageList.rows)
                } else {
                    adapter.addData(interactiveItemModelPageList.rows)
                }
            }, Consumer { throwable: Throwable ->
                adapter.setEmptyView(updateEmptyView(false))
                // The error is shown in the empty view and also passed to the shared exception
                // handler.
                ClientExceptionExt.handleException(throwable)
            })
    }

    private fun onTeacherClicked(position: Int) {
        // Returns early when getItem gives null for the position.
        val dataModel = adapter.getItem(position) ?: return
        // Set before the chat activity starts.
        viewModel.launchStart = true
        InteractiveChatActivity.start(
            requireContext(),
            dataModel.teaId,
            dataModel.teaName,
            dataModel.teaRealName,
            dataModel.isProhibit,
            dataModel.isBlacklist
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): InteractiveListFragment {
            // Arguments are an empty bundle; the fragment reads no arguments.
            val bundle = Bundle()
            val fragment = InteractiveListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
