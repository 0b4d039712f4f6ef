/*
 * Shows one category of notifications as a paged list with pull-to-refresh and load-more, and
 * reports to the server which notices the user has read. loadNotices fetches a page,
 * convertPageToList maps the rows and advances the page counter, and onPageLoaded fills the
 * adapter. Read state is sent by two paths: markVisibleUnreadAsRead batches every unread item
 * scrolled past, and onItemClick marks the tapped item. Each request kind keeps its own
 * Disposable, and a call made while one is still running is dropped rather than queued. The
 * category string from the arguments decides what is requested, which tabs auto-mark on scroll,
 * and which EventBus refresh events apply.
 */
package com.brasavia.lib_schoolmessage.home.notification_child

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.browser.MKBrowserActivity
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.config.Flags
import com.brasavia.common.itemdecoration.VerSpacesItemDecoration
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.lib_schoolmessage.home.launcher.AppLauncher
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationRowsBean
import com.brasavia.lib_schoolmessage.view.StudentLoadMoreView
import com.brasavia.lib_schoolmessage.view.TeacherLoadMoreView
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.ext.toErrorMessage
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import app.api.interact.InteractUrls
import app.modules.common.event.TabSwitchEvent
import app.user.session.UserSession
import app.modules.schoolmessage.R
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

/**
 * Looked up through findViewById on every access rather than cached, and Class.cast throws if the
 * id resolves to a view of another type.
 */
private val NotificationChildFragment.mSwipeRefreshLayout
    get() = SwipeRefreshLayout::class.java.cast(findViewById(R.id.mSwipeRefreshLayout))
private val NotificationChildFragment.mRecyclerView
    get() = RecyclerView::class.java.cast(findViewById(R.id.mRecyclerView))

/**
 * 通知列表
 */
class NotificationChildFragment :
    BaseFragment(R.layout.fragment_notication_child),
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    // Replaced in initViews, so each new view hierarchy gets a fresh adapter.
    private var adapter = NotificationChildAdapter()
    private var emptyView: CommonEmptyView? = null
    // Each of these three disposables guards its own request kind: while one is not disposed, a
    // new request of that kind is skipped.
    private var requestDisposable: Disposable? = null
    private var readStateDisposable: Disposable? = null
    private var singleReadDisposable: Disposable? = null
    private var viewInitialized = false
    // Falls back to "all" when the arguments are missing or the value is not a String; the value
    // is sent as the request's category.
    private val childType by lazy {
        this.arguments?.get(NotificationChildFragment.Companion.INTENT_CHILD_TYPE) as? String
                ?: "all"
    }
    // Next page to request; reset to 1 on refresh and advanced only after a page response has been
    // converted.
    private var page = 1
    // Furthest list position counted as seen so far; markVisibleUnreadAsRead only lets it grow, so
    // scrolling back up does not shrink the range that is marked read.
    private var lastVisiblePosition = -1
    // Scratch map rebuilt on each visible check, keyed by the item id as text so an item appears
    // once.
    private val unreadNotices = HashMap<String, NotificationBean>()
    private var subjectId = ""
    private var readState = ""

    // Wires the list, starts the first load, and registers for EventBus events.
    override fun initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this)
        emptyView = CommonEmptyView(requireContext(), getString(R.string.tip_empty_notification))
        adapter = NotificationChildAdapter()
        mRecyclerView.adapter = adapter
        adapter.setOnLoadMoreListener(this, mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Only downward scrolls (dy > 0) trigger a check, since scrolling up reveals nothing new
        // below the furthest position already counted.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy <= 0) {
                    return
                }
                markVisibleUnreadAsRead(recyclerView)
            }
        })
        // Skips adding a decoration when one is already present, so spacing does not stack if
        // initViews runs again on the same RecyclerView.
        if (mRecyclerView.itemDecorationCount < 1) {
            val rightSpace = getDimenPixelSize(R.dimen.dp_5)
            val bottomSpace = getDimenPixelSize(R.dimen.dp_10)
            val itemDecoration = VerSpacesItemDecoration(rightSpace, bottomSpace)
            mRecyclerView.addItemDecoration(itemDecoration)
        }
        adapter.setOnItemClickListener { adapter, _, position -> onItemClick(adapter, position) }
        // viewInitialized is set after the load call, so isViewInitialized reports false while
        // this call is still running.
        loadNotices(true)
        viewInitialized = true
        // The custom load-more footer is installed for every category except "notice".
        if (!TextUtils.equals(getChildType(), "notice")) {
            if (Flags.isTeacherMode) {
                adapter.setLoadMoreView(TeacherLoadMoreView())
            } else {
                adapter.setLoadMoreView(StudentLoadMoreView())
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 检查列表中已浏览过的未读条目
     */
    private fun postVisibleCheck() {
        mRecyclerView?.let {
            markVisibleUnreadAsRead(it)
        }
    }

    private fun onLoadFailed(throwable: Throwable) {
        adapter.loadMoreFail()
        adapter.emptyView = buildEmptyView(throwable)
        ToastUtils.showError(throwable)
    }

    /**
     * 将已浏览过的未读通知标记为已读。
     *
     * 仅学生在通知页、老师在全部页才触发；统计从第一条到目前最靠后的可见条目。
     */
    private fun markVisibleUnreadAsRead(recyclerView: RecyclerView) {
        // Auto-marking runs only for a student on the "notice" tab or a teacher on the "all" tab;
        // every other combination returns here.
        val isMarkVisibleDisabled = (Flags.isTeacherMode
                || !TextUtils.equals(getChildType(), "notice"))
                && (!Flags.isTeacherMode
                || !TextUtils.equals(getChildType(), "all"))
        if (isMarkVisibleDisabled) {
            return
        }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager == null || adapter.data.size < 1) {
            return
        }
        // The last item on screen may be only partly visible; the bottom check below decides
        // whether it counts.
        val findLastCompletelyVisibleItemPosition =
            layoutManager.findLastVisibleItemPosition()
        val itemView = layoutManager.findViewByPosition(findLastCompletelyVisibleItemPosition)
        if (itemView == null || itemView.visibility != View.VISIBLE || !itemView.isShown) {
            return
        }
        if (!itemView.getGlobalVisibleRect(Rect())) {
            return
        }
        val bottom = itemView.bottom
        if (bottom < 0) { //当前的条目不可见
            return
        }
        val bottomRecyclerView: RecyclerView = mRecyclerView!!
        val bottomRecyclerViewVisibleHeight = bottomRecyclerView.height
        var lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition
        // If the item sticks out past the list's bottom, it is not fully seen, so it is left out.
        // Example: list height 800, item at position 5 with bottom 850, so positions 0..4 are
        // counted.
        if (bottom > bottomRecyclerViewVisibleHeight) {
            lastCompletelyVisibleItemPosition--
        }
        Log.i(Companion.TAG, "LastCompletelyVisibleItemPosition$lastCompletelyVisibleItemPosition")
        lastVisiblePosition = max(lastCompletelyVisibleItemPosition, lastVisiblePosition)
        unreadNotices.clear()
        // Walks every item from the top down to the furthest seen position. Type 6 items and h5
        // notices are skipped here; they are marked only when clicked.
        if (lastVisiblePosition + 1 > 0) {
            for (i in 0 until lastVisiblePosition + 1) {
                val item = adapter.getItem(i) ?: continue
                if (item.type != 6 && item.noticeBean?.type != "h5") {
                    if (!item.isRead) {
                        Log.i(Companion.TAG, "添加" + i + " id " + item.noticeId)
                        unreadNotices[item.id.toString() + ""] = item
                    }
                }
            }
        }
        // Passes a copy because the field is cleared on the next check, while the request callback
        // still needs this set of items to flip their isRead flags.
        markNoticesRead(HashMap(unreadNotices))
    }

    // A null throwable gives the normal empty tip, otherwise the error message is shown in the
    // same reused view.
    private fun buildEmptyView(throwable: Throwable?): View? {
        if (throwable == null) {
            emptyView?.setTipText(getString(R.string.tip_empty_notification))
        } else {
            emptyView?.setTipText(throwable.toErrorMessage())
        }
        return emptyView
    }

    @JvmName("readChildType") private fun getChildType() = childType

    // Runs three steps in order: navigate by notice kind, then handle type 6 (single read report
    // plus browser), otherwise report just this item as read in a batch of one.
    private fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, position: Int) {
        val dataBean = adapter.getItem(position) ?: return
        val type: String? = dataBean.noticeBean?.type
        if (type == "h5") {
            dataBean.noticeBean?.url?.let {
                val account = UserSession.getUserBean()
                val token= account?.token
                // Appends the user id three times plus the token. The separator depends on whether
                // the URL already has a query: "page?a=1" gets "&userid=…", while "page" gets
                // "?userid=…".
                var urlStr: String =
                    if (it.contains("?")) {
                        val format = "&userid=%s&uId=%s&userId=%s&token=%s"
                        val args = arrayOf(
                            UserSession.getUserId2(),
                            UserSession.getUserId2(),
                            UserSession.getUserId2(),
                            token
                        )
                        it + String.format(format, *args)
                    } else {
                        val format = "?userid=%s&uId=%s&userId=%s&token=%s"
                        val args = arrayOf(
                            UserSession.getUserId2(),
                            UserSession.getUserId2(),
                            UserSession.getUserId2(),
                            token
                        )
                        it + String.format(format, *args)
                    }
                MKBrowserActivity.start(context, urlStr) { config ->
                    config.showNav = true
                    config.title = dataBean.title ?: ""
                }
            }
        } else {
            // In locked mode the item's type selects an app entry to launch; otherwise the type is
            // mapped to a tab code for TabSwitchEvent, and types without a mapping do nothing.
            if (Flags.modeLocked) {
                val appEntry = AppLauncher.findEntryById(dataBean.type)
                if (appEntry != null) {
                    AppLauncher.launchEntry(appEntry)
                }
            } else {
                val eventType = when (dataBean.type) {
                    7 -> 2
                    3 -> 1
                    1 -> 31
                    2 -> 32
                    4 -> 33
                    5 -> 34
                    else -> null
                }
                eventType?.let {
                    EventBus.getDefault().post(TabSwitchEvent(it))
                }
            }
        }
        // A type 6 item is reported through the single-item endpoint and opens its own url, while
        // other items, h5 notices included, go through the batch endpoint.
        if (dataBean.type == 6) {
            markNoticeRead(position, dataBean)
            val url = dataBean.url
            if (url.isNotEmpty()) {
                MKBrowserActivity.start(context, url) { config ->
                    config.url = url
                    config.showNav = true
                    config.landscape = Flags.modeLocked
                    config.showWebViewTool = false
                    config.supportDownload = false
                }
            }
        } else {
            val clickedNotices = HashMap<String, NotificationBean>()
            clickedNotices[dataBean.id.toString() + ""] = dataBean
            markNoticesRead(clickedNotices)
        }
    }

    /**
     * 用于在用户点击条目后立即触发一次单条已读上报。
     */
    private fun markNoticeRead(position: Int, entity: NotificationBean) {
        if (isNotDisposed(singleReadDisposable)) {
            return
        }
        val builder = RxHttpBuilder.createPostForm(InteractUrls.getReadNoticeUrl())
        builder.addParam("noticeIds", entity.noticeId)
        builder.addParam("stuId", UserSession.getUserId2())
        singleReadDisposable = builder.asResponse2(Any::class.java)
            .lifeOnMain(this)
            .subscribe({
                onNoticeReadSuccess(entity, position, it)
            }, {
                onNoticeReadError(entity, it)
            })
    }

    private fun onNoticeReadSuccess(
        entity: NotificationBean,
        position: Int,
        response: Any?
    ) {
        // Flags the local item as read and redraws only that row; the request is tied to this
        // fragment through lifeOnMain.
        entity.isRead = true
        adapter.notifyItemChanged(position)
        LogUtils.debug(
            Companion.TAG,
            "saveNoticeReadRecord  getNoticeId = " + entity.noticeId
        )
    }

    private fun onNoticeReadError(
        entity: NotificationBean,
        throwable: Throwable
    ) {
        ToastUtils.showError(throwable)
        LogUtils.error(
            Companion.TAG,
            "saveReadRecord throwable = " + throwable.toString() + " getNoticeId = " + entity.noticeId
        )
    }

    /**
     * 批量上报已读状态，多个 id 以逗号拼接。
     */
    private fun markNoticesRead(unreadNotices: HashMap<String, NotificationBean>?) {
        // A batch is dropped while a previous one is in flight; items not yet reported are
        // collected again on the next visible check.
        if (isNotDisposed(readStateDisposable)) {
            return  //防止多次设置已读
        }
        if (unreadNotices == null || unreadNotices.isEmpty()) {
            return
        }
        val ids = unreadNotices.keys.joinToString(",")
        val builder = RxHttpBuilder.createPostForm(InteractUrls.getUpdateReadStateUrl())
        builder.addParam("id", ids)
        readStateDisposable = builder.asResponse2(Any::class.java).lifeOnMain(this)
            .subscribe({
                onNoticesReadSuccess(unreadNotices, ids, it)
            }, {
                onNoticesReadError(ids, it)
            })
    }

    private fun onNoticesReadSuccess(
        unreadNotices: HashMap<String, NotificationBean>,
        ids: String,
        response: Any?
    ) {
        // On success every reported item is flagged read, the ids are broadcast through
        // NotificationIds, and the whole list is redrawn.
        for (entity in unreadNotices.values) {
            entity.isRead = true
        }
        EventBus.getDefault().post(NotificationIds(unreadNotices.map { entry -> entry.key }))
        adapter.notifyDataSetChanged()
        LogUtils.debug(Companion.TAG, "saveReadRecord  ids = $ids")
    }

    // On failure the items stay unread locally, so a later check can report them again.
    private fun onNoticesReadError(ids: String, throwable: Throwable) {
        ToastUtils.showError(throwable)
        LogUtils.error(Companion.TAG, "saveReadRecord throwable = " + throwable.toString() + " ids = " + ids)
    }

    override fun onInvisible() {
        super.onInvisible()
        // Pausing playback when the page is hidden keeps audio from continuing behind another tab.
        AudioPlayManager.pause()
    }

    fun isViewInitialized(): Boolean {
        return viewInitialized
    }

    // Releases the audio player, cancels the page request, and unregisters from EventBus; the read
    // requests are bound to the fragment by lifeOnMain.
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayManager.release()
        requestDisposable?.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 加载更多时调用
    override fun onLoadMoreRequested() {
        loadNotices(false)
    }

    override fun onRefresh() {
        loadNotices(true)
    }

    // Only the "all" tab reloads on this event; other categories ignore it.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSchoolNoticeEvent(noticeStub: NotificationStub) {
        if (getChildType() == "all") {
            loadNotices(true)
        }
    }

    // isRefresh starts over from page 1 with an empty list; otherwise the next page is appended.
    // While a page request is still running, the call only stops the spinner and returns.
    fun loadNotices(isRefresh: Boolean) {
        if (isNotDisposed(requestDisposable)) {
            mSwipeRefreshLayout?.isRefreshing = false
            return
        }
        if (!UserSession.isLoggedIn()) {
            mSwipeRefreshLayout?.isRefreshing = false
            ToastUtils.showToast("用户信息缺失，请更新登陆模块重新登陆")
            return
        }
        if (isRefresh) {
            mSwipeRefreshLayout?.isRefreshing = true
            // Load-more is switched off while the list is cleared so the adapter cannot request a
            // further page mid-refresh; finishRefresh switches it back on.
            adapter.setEnableLoadMore(false)
            adapter.setNewData(ArrayList())
            page = 1
            (parentFragment as? StuNotificationFragment)?.let {
                if (TextUtils.equals(
                        getChildType(),
                        "all"
                    )
                ) {
                    it.hideNewNoticeTip()
                }
            }
        }
        // A blank empty view is shown while loading, so the empty-list tip does not flash before
        // data arrives.
        adapter.emptyView = View(requireContext())
        val url = InteractUrls.getMsgListUrl()
        val builder = RxHttpBuilder.createGet(url)
        builder.addParam("page", page.toString())
        builder.addParam("limit", Companion.LIMIT.toString())
        builder.addParam("userId", UserSession.getUserId2())
        builder.addParam("category", getChildType())
        builder.addParam("subjectId", subjectId)
        builder.addParam("readState", readState)
        // The network call and row conversion run on the io scheduler and results are handled on
        // the main thread. doFinally stops the spinner and re-enables load-more on success and on
        // failure.
        requestDisposable = builder.asPageList(NotificationRowsBean::class.java)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap { pageList -> convertPageToList(pageList) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally { this.finishRefresh() }
            .subscribe({ mData ->
                onPageLoaded(Companion.LIMIT, isRefresh, mData)
            }, {
                onLoadFailed(it)
            })
    }

    // A null rows list yields an empty page. page is advanced here, so a failed request leaves it
    // unchanged and load-more retries the same page.
    private fun convertPageToList(pageList: PageList<NotificationRowsBean>): ObservableSource<List<NotificationBean>> {
        val mData: MutableList<NotificationBean> = ArrayList<NotificationBean>()
        if (pageList.rows != null) {
            for (i in pageList.rows.indices) {
                val bean = pageList.rows[i] as NotificationRowsBean
                mData.add(NotificationBean.convert(bean))
            }
        }
        page++
        return Observable.just(mData)
    }

    private fun finishRefresh() {
        adapter.setEnableLoadMore(true)
        mSwipeRefreshLayout?.isRefreshing = false
    }

    // A short page ends paging. With LIMIT 10, 7 rows call loadMoreEnd, and the refresh flag is
    // passed as its argument; 10 rows call loadMoreComplete because another page may exist.
    private fun onPageLoaded(limit: Int, isRefresh: Boolean, mData: List<NotificationBean>) {
        adapter.emptyView = buildEmptyView(null)
        if (mData.size < limit) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
        if (isRefresh) {
            adapter.setNewData(mData)
            // Posted so the check runs after the new rows are laid out, which marks the first
            // screen without waiting for a scroll.
            post { postVisibleCheck() }
        } else {
            adapter.addData(mData)
        }
    }

    companion object {
        private val TAG = NotificationChildFragment::class.java.simpleName
        private const val INTENT_CHILD_TYPE = "INTENT_CHILD_TYPE"
        /**
         * Page size sent as "limit" and compared against in onPageLoaded.
         */
        private const val LIMIT = 10

        @JvmStatic
        fun newInstance(childType: String): NotificationChildFragment {
            val bundle = Bundle()
            val fragment = NotificationChildFragment()
            bundle.putString(INTENT_CHILD_TYPE, childType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
