/*
 * Popup window listing strings in a height-capped RecyclerView, with dividers between rows but
 * none after the last. Callers fill it through setData, which keeps a local copy of the items and
 * sets the adapter's selected position. A row tap moves the selection, closes the popup, then
 * hands the callback the position and the item read back from the local copy.
 */
package com.brasavia.common.view.pop

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.common.R
import com.brasavia.common.view.MaxHeightRecyclerView
import com.drabelia.mkbase.ext.getDrawable
import razerdp.basepopup.BasePopupWindow

class SimplePopupMenu<T : String>(
    fragment: Fragment, private var onItemClick: ((position: Int, T?) -> Unit)?
) : BasePopupWindow(fragment) {

    companion object {
        /**
         * Constructor arguments for SimplePopupMenuAdapter, which starts with no data.
         */
        private const val singleSelect = false
        private const val defaultPosition = 0
    }

    /**
     * Mirrors the adapter data so getSelectedItem can turn the adapter's selected position back
     * into a T.
     */
    private var items: MutableList<T> = mutableListOf()

    private val adapter: SimplePopupMenuAdapter

    init {
        val rv = findViewById<View>(R.id.popup_lv) as MaxHeightRecyclerView
        rv.layoutManager = LinearLayoutManager(getContext())
        adapter = SimplePopupMenuAdapter(null, singleSelect, defaultPosition)
        rv.adapter = adapter
        val itemDecoration = PopItemDecoration(getContext(), LinearLayoutManager.VERTICAL)
        getDrawable(R.drawable.common_list_divider)?.also { itemDecoration.setDrawable(it) }
        itemDecoration.setHideLastDivider(true)
        rv.addItemDecoration(itemDecoration)
        adapter.setOnItemClickListener { _, _, position ->
            setSelectedPosition(position)
            dismiss()
            // Runs after setSelectedPosition, so getSelectedItem already returns the tapped item.
            onItemClick?.invoke(position, getSelectedItem())
        }
        setAlignBackground(true)
        // A color of 0 is fully transparent, so nothing is tinted behind the popup.
        setBackgroundColor(0)
        setPopupGravity(1)
    }

    fun getItemClickListener(): ((Int, T?) -> Unit)? {
        return onItemClick
    }

    fun getSelectedItem(): T? {
        val position = adapter.getSelectedPosition()
        // Returns null when nothing is loaded or the position is out of range, e.g. position 3
        // with three items.
        return if (items.size > 0 && position >= 0 && position < items.size) items[position] else null
    }

    fun setData(data: List<T>, position: Int) {
        items.clear()
        items.addAll(data)
        adapter.replaceData(data)
        adapter.setSelectedPosition(position)
    }

    fun setSelectedPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_popup_menu)
    }

}
