/*
 * Shows a paged list of school notices for the current user, filtered by subject and read state.
 * The refresh view drives paging: its load callback calls loadNotices, which sends the current
 * page, limit and both filter fields, converts the returned rows into NotificationBean items and
 * hands them back to the refresh view. Picking a filter stores it in the activity fields and
 * restarts the refresh, so later pages reuse it. Tapping an item posts a read request that sets
 * the bean's flag and redraws that row, and opens the item's URL in the in-app browser when it has
 * one.
 */
package com.brasavia.lib_schoolmessage.home.notice

import android.view.View
import app.school.message.R
import app.api.interact.InteractUrls.getNotificationList
import app.api.interact.InteractUrls.setReadNotice
import com.brasavia.browser.MKBrowserActivity
import com.brasavia.common.config.Flags
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_schoolmessage.databinding.ActivityNoticeBinding
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationRowsBean
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.getErrorMessage
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable

/**
 * 学校消息 - 通知 列表
 */
class NoticeActivity : BaseActivity(R.layout.activity_notice, true) {

    private val binding by ActivityViewBinding(ActivityNoticeBinding::class.java, this)
    private val adapter = NoticeAdapter()

    /**
     * listDisposable stops list requests from overlapping, and readDisposable allows only one read
     * request at a time.
     */
    private var listDisposable: Disposable? = null
    private var readDisposable: Disposable? = null
    /**
     * Both filters start empty and are sent unchanged, so the first load sends an empty subjectId
     * and an empty readState.
     */
    private var subjectId = ""
    private var readState = ""

    override fun initViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        binding.subjectPopView.setOnItemClickListener { subject ->
            loadWithFilter(subjectId = subject.id)
        }

        binding.readPopView.setOnItemClickListener { option ->
            loadWithFilter(readState = option.code)
        }

        binding.headerView.setListener { view ->
            if (view.id == R.id.iv_back) {
                finish()
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // Marking the notice read and opening the page do not depend on each other, so the
            // page still opens when the read request is skipped or fails.
            markNoticeRead(item, position)
            if (item.url.isNotEmpty()) {
                MKBrowserActivity.start(this, item.url) {
                    it.url = item.url
                    it.showNav = true
                    it.landscape = Flags.modeLocked
                    it.showWebViewTool = false
                    it.supportDownload = false
                }
            }
        }

        binding.refreshView.apply {
            bindAdapter(this@NoticeActivity.adapter)
            setEmptyView {
                setLayoutId(
                    R.layout.layout_empty_view_new,
                    R.mipmap.icon_no_date,
                    R.mipmap.icon_no_web
                )
                onEmpty {
                    setTipText("暂无通知")
                }
                onError {
                    setErrorText(it.getErrorMessage())
                }
            }
            addDecoration {
                val width =
                    R.dimen.dp_12.getDimenPixelSize()
                setDivider(width)
                // Colour 0 is fully transparent in Android ARGB ints, so the divider is only a
                // 12dp gap between items.
                setColor(0)
            }
            setOnLoad {
                loadNotices()
            }
            startRefresh()
        }
    }

    /**
     * A null argument keeps the stored filter, so picking a subject keeps the read filter; for
     * example, loadWithFilter(readState = 1) sets readState to "1" and reloads from the refresh
     * view's first page.
     */
    private fun loadWithFilter(subjectId: String? = null, readState: Int? = null) {
        if (subjectId != null) this.subjectId = subjectId
        if (readState != null) this.readState = readState.toString()
        binding.refreshView.startRefresh()
    }

    fun loadNotices() {
        // A load request that arrives while the previous list call is still running is dropped,
        // not queued.
        if (!listDisposable.isNotDisposed()) {
            val builder = RxHttpBuilder.get(getNotificationList())
            builder.add("page", binding.refreshView.page.toString())
            builder.add("limit", binding.refreshView.limit.toString())
            builder.add("userId", UserInfoHelper.getUserId())
            builder.add("category", "notice")
            builder.add("subjectId", subjectId)
            builder.add("readState", readState)
            // life(this) ties the subscription to the activity lifecycle, and both results and
            // errors go back to the refresh view, which shows the data, empty or error state.
            listDisposable = builder.asPageList(NotificationRowsBean::class.java)
                .map { item ->
                    ArrayList<NotificationBean>().apply {
                        item.rows.forEach { add(NotificationBean.convert(it)) }
                    }
                }.life(this).subscribe({ list ->
                    binding.refreshView.setData(list)
                }, { error ->
                    binding.refreshView.showError(error)
                })
        }
    }

    /**
     * The index must still match the bean's adapter position when the response arrives, because
     * only that row is redrawn.
     */
    private fun markNoticeRead(bean: NotificationBean, index: Int) {
        // skip while a previous read request is still running
        if (readDisposable.isNotDisposed()) return
        val builder = RxHttpBuilder.post(setReadNotice())
        builder.add("noticeIds", bean.noticeId)
        builder.add("stuId", UserInfoHelper.getUserId())
        readDisposable = builder.asType(Any::class.java).life(this)
            .subscribe({
                bean.isRead = true
                adapter.notifyItemChanged(index)
            }, { error ->
                ToastUtils.showError(error)
            })
    }
}
