/*
 * Popup anchored to the end side of a view that lists items of any PopBeanProvider type in a
 * RecyclerView capped at 80% of screen height. setData stores the caller's items and gives the
 * adapter the PopBean made from each, so adapter positions match item indices. A row tap goes
 * through handleItemClick, which sets the selection, dismisses the popup and then reports the
 * position and the matching original item. The Fragment and Context constructors run the same
 * setup and differ only in the superclass constructor they call.
 */
package com.brasavia.common.view.pop

import android.content.Context
import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.R
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.common.view.MaxHeightRecyclerView
import com.drabelia.mkbase.ext.getDrawable
import razerdp.basepopup.BasePopupWindow

class TopRightPopupNew<T : PopBeanProvider> : BasePopupWindow {
    /**
     * Holds the caller's objects; the adapter only sees their PopBeans, so this list is needed to
     * return a T.
     */
    private var items: MutableList<T> = mutableListOf()
    private val adapter: PopupAdapter
    private var onItemClick: ((position: Int, T?) -> Unit)? = null

    constructor(
        fragment: Fragment, onItemClick: ((position: Int, T?) -> Unit)?,
    ) : super(fragment) {
        val rv = findViewById<View>(R.id.popup_lv) as MaxHeightRecyclerView
        rv.layoutManager = LinearLayoutManager(getContext())
        adapter = PopupAdapter(null, false)
        rv.adapter = adapter
        val itemDecoration = PopItemDecoration(getContext(), LinearLayoutManager.VERTICAL)
        getDrawable(R.drawable.common_list_divider)?.also { itemDecoration.setDrawable(it) }
        itemDecoration.setHideLastDivider(true)
        rv.addItemDecoration(itemDecoration)
        adapter.setOnItemClickListener { itemAdapter, itemView, position ->
            handleItemClick(itemAdapter, itemView, position)
        }
        setAlignBackground(true)
        // With a 2000 px screen height the list grows to at most 1600 px before it scrolls.
        rv.setMaxHeight((ScreenUtil.getScreenHeight() * 0.8).toInt())
        // Semi-transparent black drawn behind the popup.
        setBackgroundColor(0x33000000)
        // Lines the popup up with the anchor's end edge, which is the right edge in left-to-right
        // layouts.
        setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, GravityCompat.END)
        // Stored after the click listener is registered; no tap can arrive while the constructor
        // is still running.
        this.onItemClick = onItemClick
    }

    /**
     * Same setup as the Fragment constructor, for callers that only hold a Context.
     */
    constructor(
        context: Context, onItemClick: ((position: Int, T?) -> Unit)?,
    ) : super(context) {
        val rv = findViewById<View>(R.id.popup_lv) as MaxHeightRecyclerView
        rv.layoutManager = LinearLayoutManager(getContext())
        adapter = PopupAdapter(null, false)
        rv.adapter = adapter
        val itemDecoration = PopItemDecoration(getContext(), LinearLayoutManager.VERTICAL)
        getDrawable(R.drawable.common_list_divider)?.also { itemDecoration.setDrawable(it) }
        itemDecoration.setHideLastDivider(true)
        rv.addItemDecoration(itemDecoration)
        adapter.setOnItemClickListener { itemAdapter, itemView, position ->
            handleItemClick(itemAdapter, itemView, position)
        }
        setAlignBackground(true)
        rv.setMaxHeight((ScreenUtil.getScreenHeight() * 0.8).toInt())
        setBackgroundColor(0x33000000)
        setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, GravityCompat.END)
        this.onItemClick = onItemClick
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        setSelectedPosition(position)
        dismiss()
        // Reads the selection set two lines above, so the callback gets the item at the tapped
        // position.
        onItemClick?.invoke(position, getSelectedItem())
    }

    fun getItemClickListener(): ((Int, T?) -> Unit)? {
        return onItemClick
    }

    fun getSelectedItem(): T? {
        val position = adapter.getSelectedPosition()
        // Null when no data is set or the adapter's selection falls outside the stored items.
        return if (items.size > 0 && position >= 0 && position < items.size) items[position] else null
    }


    fun setData(data: List<T>, position: Int) {
        items.clear()
        items.addAll(data)
        // Maps from the stored copy in order, so adapter row i shows items[i].
        adapter.replaceData(items.map { it.createPopBean() })
        adapter.setSelectedPosition(position)
    }

    fun setSelectedPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_popup_right)
    }

}
