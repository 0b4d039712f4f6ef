/*
 * A popup that shows a list of strings and reports the item the user taps. Two companion fields,
 * multiSelect and selectedIndex, are shared by every instance and are read only once, in init,
 * where they configure the PopupMenuAdapter, so they must be set before the constructor runs;
 * create does this in that order. A tap selects the item in the adapter, dismisses the popup and
 * then calls onItemSelected with the position and getSelectedItem(). The values stay set for any
 * popup built later.
 */
package com.brasavia.word.pop

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drabelia.mkbase.ext.getDrawable
import razerdp.basepopup.BasePopupWindow

class PopupMenu<T : String>
constructor(context: Context, val onItemSelected: ((position: Int, data: T?) -> Unit)?) :
    BasePopupWindow(context) {


    /**
     * Holds the same list passed to the adapter, so getSelectedItem can look up a position;
     * setDataAndSelect refills both together.
     */
    private val items: ArrayList<T> = ArrayList<T>()

    private val adapter: PopupMenuAdapter

    companion object {
        /**
         * Static, so a value set for one menu also applies to the next one constructed.
         */
        private var multiSelect: Boolean = false
        private var selectedIndex: Int = 0

        fun create(
            context: Context,
            multiSelect: Boolean,
            selectedIndex: Int,
            onItemSelected: ((position: Int, data: String?) -> Unit)?
        ): PopupMenu<String> {
            // Both setters must run before the constructor, because init reads these fields when
            // it builds the adapter.
            setMultiSelect(multiSelect)
            setSelectedIndex(selectedIndex)
            return PopupMenu(context, onItemSelected)
        }

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        fun setMultiSelect(enable: Boolean) {
            multiSelect = enable
        }

        private fun <T : String> handleItemClick(
            popuMenu: PopupMenu<T>,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Selecting before invoking the callback makes getSelectedItem return the tapped item
            // rather than the earlier selection.
            popuMenu.selectPosition(position)
            popuMenu.dismiss()
            popuMenu.onItemSelected?.invoke(position, popuMenu.getSelectedItem())
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(com.brasavia.word.Layout.layout_popup_item)
    }

    /**
     * 获取选中的项
     */
    fun getSelectedItem(): T? {
        val position = adapter.getSelectedPosition()
        // With 3 items, a selected position of 3 or -1 gives null, and so does an empty list.
        return if (items.size > 0 && position >= 0 && position < items.size) {
            items.get(position)
        } else {
            null
        }
    }

    /**
     * 获取选中的位置
     */
    fun getSelectedPosition(): Int {
        return adapter.getSelectedPosition()
    }

    /**
     * 设置数据并选中位置
     */
    fun setDataAndSelect(data: List<T>, position: Int) {
        items.clear()
        items.addAll(data)
        adapter.replaceData(data)
        adapter.setSelectedPosition(position)
    }


    /**
     * 设置选中位置
     */
    fun selectPosition(position: Int) {
        adapter.setSelectedPosition(position)
    }

    init {
        val rv =
            findViewById<com.brasavia.common.view.MaxHeightRecyclerView>(com.brasavia.word.ViewIds.popup_lv)
        rv.layoutManager = LinearLayoutManager(getContext())

        // Starts with no data; rows appear only after setDataAndSelect.
        adapter = PopupMenuAdapter(null, multiSelect, selectedIndex)

        rv.adapter = adapter

        val itemDecoration =
            com.brasavia.common.view.pop.PopItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
        val drawable = getDrawable(com.brasavia.word.DrawableIds.background_list)
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        // Dividers are drawn between rows but not under the final one.
        itemDecoration.setShowLastDivider(false)
        rv.addItemDecoration(itemDecoration)
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            handleItemClick(this, baseAdapter, view, position)
        }
        setAlignBackground(true)
        // Colour 0 is fully transparent.
        setBackgroundColor(0)
        setPopupGravity(1)
    }
}
