/*
 * Swipe-to-refresh container around a RecyclerView that drives paged loading through one callback.
 * Callers bindAdapter, register setOnLoad, and answer each load with setData or showError. A pull
 * calls onRefresh, which resets page to 1 and pauses load-more; scrolling to the end fires the
 * same callback through the adapter. setData advances page, replaces or appends rows depending on
 * whether a refresh is running, and ends load-more on a short batch. updateLoadState then
 * re-enables load-more, stops the spinner and attaches the empty view once.
 */
package com.brasavia.common.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.brasavia.common.databinding.ItemRefreshRecyclerviewBinding
import com.brasavia.common.view.CommonEmptyView
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.showErrorToast

class RefreshRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val triggerHeight = 200
    }

    private lateinit var adapter: BaseQuickAdapter<*, BaseViewHolder>
    private var emptyView: View? = null
    private var onLoad: ((RefreshRecyclerView) -> Unit)? = null

    private val binding: ItemRefreshRecyclerviewBinding by ViewGroupViewBinding(
        ItemRefreshRecyclerviewBinding::class.java, LayoutInflater.from(context), this
    )

    /**
     * Page size; a batch shorter than this is treated as the final page.
     */
    val limit = 10

    /**
     * Next page to request: 1 after a refresh, becoming 2 once the first batch reaches setData.
     */
    var page: Int = 1
        private set

    private var loadMoreEndEnabled = true

    private var loadMoreView: SimpleLoadMoreView

    init {
        setOnRefreshListener(this)
        setDistanceToTriggerSync(triggerHeight)
        loadMoreView = SimpleLoadMoreView()
    }

    fun startRefresh() {
        // onRefresh uses the lateinit adapter, so refreshing before bindAdapter does nothing
        // rather than failing.
        if (!this::adapter.isInitialized) {
            return
        }
        isRefreshing = true
        onRefresh()
    }


    fun addDecoration(decor: DefaultDecoration.() -> Unit) = this.apply {
        val decoration = DefaultDecoration(context).apply(decor)
        binding.recyclerView.addItemDecoration(decoration)
    }

    fun showError(throwable: Throwable, showToast: Boolean = true) {
        (emptyView as? CommonEmptyView)?.notifyError(throwable)
        // Like setData, this needs bindAdapter to have run first.
        adapter.loadMoreFail()
        if (showToast) {
            throwable.showErrorToast()
        }
        updateLoadState()
    }

    fun setOnLoad(block: (RefreshRecyclerView) -> Unit) = this.apply {
        onLoad = block
    }

    @Suppress("UNCHECKED_CAST")
    fun setData(data: List<Any>) {
        // Advances even when the batch is empty, so the next request moves past it.
        page++
        if (data.isEmpty()) {
            (emptyView as? CommonEmptyView)?.notifyRetry()
        }
        // the bound adapter's item type is not known here, so its data is handled as Any
        if (isRefreshing) {
            (adapter as BaseQuickAdapter<Any, BaseViewHolder>).setNewData(data)
        } else {
            (adapter as BaseQuickAdapter<Any, BaseViewHolder>).addData(data)
        }
        // With limit 10, a batch of 7 rows ends load-more, while a full batch of 10 keeps it open.
        if (data.size < limit) {
            adapter.loadMoreEnd(!loadMoreEndEnabled)
        } else {
            adapter.loadMoreComplete()
        }
        updateLoadState()
    }

    fun bindAdapter(
        adapter: BaseQuickAdapter<*, BaseViewHolder>,
        enableLoadMore: Boolean = true,
    ) =
        this.apply {
            this.adapter = adapter
            if (enableLoadMore) {
                // The load-more trigger reuses onLoad, so the callback reads page to tell a
                // refresh from a next-page request.
                adapter.setOnLoadMoreListener({ onLoad?.invoke(this) }, binding.recyclerView)
            }
            adapter.setLoadMoreView(loadMoreView)
            binding.recyclerView.adapter = adapter
        }

    /**
     * The empty state shows tip, and the error state shows the message from the throwable passed
     * to showError.
     */
    fun setEmptyTip(tip: String) = this.apply {
        emptyView =
            CommonEmptyView(context).apply {
                onEmpty { setTipText(tip) }
                onError { setTipText(it.errorMessage()) }
            }
    }

    fun setEmptyView(block: CommonEmptyView.() -> Unit) = this.apply {
        emptyView = CommonEmptyView(context).apply(block)
    }

    override fun onRefresh() {
        // Stops a scroll-triggered load from running during the refresh; updateLoadState turns it
        // back on.
        adapter.setEnableLoadMore(false)
        page = 1
        onLoad?.invoke(this)
    }

    private fun updateLoadState() {
        adapter.setEnableLoadMore(true)
        isRefreshing = false
        // Attaches only while the adapter has no empty view, so a later setEmptyTip or
        // setEmptyView call does not replace one that is already attached.
        if (adapter.emptyView == null && emptyView != null) {
            adapter.setEmptyView(emptyView!!)
        }
    }

}
