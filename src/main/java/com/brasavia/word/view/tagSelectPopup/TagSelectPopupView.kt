/*
 * Shows PopBean entries in a popup with one entry marked as chosen, and can map that choice onto
 * another list. The adapter stores only the chosen position and redraws every row when it changes.
 * A click first moves the mark and then calls the caller's listener. findSelectedIndex compares by
 * itemValue, so the choice can be carried into a rebuilt list.
 */
package com.brasavia.word.view.tagSelectPopup

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.common.view.MaxHeightRecyclerView
import com.brasavia.common.view.pop.PopBean
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabelia.mkbase.ext.parseColor
import razerdp.basepopup.BasePopupWindow

/**
 * 课本筛选（年级 / 出版社）下拉列表：显示在标签栏下方，选中项打勾（单选）
 */
class TagSelectPopupView(
    fragment: Fragment,
    private val items: List<PopBean>,
    selectedIndex: Int,
    @Suppress("UNUSED_PARAMETER") multiSelect: Boolean
) : BasePopupWindow(fragment) {

    private val adapter = TagAdapter()

    init {
        val recyclerView = findViewById<MaxHeightRecyclerView>(ViewIds.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Caps the list at half the screen height, so long lists scroll inside the popup.
        recyclerView.setMaxHeight(context.resources.displayMetrics.heightPixels / 2)
        adapter.selectedIndex = selectedIndex
        recyclerView.adapter = adapter
        adapter.setNewData(items)
        // 遮罩只盖住标签栏下方
        setAlignBackground(true)
    }

    override fun onCreateContentView(): View = createPopupById(Layout.popup_word_tag_view)

    /**
     * 点击某项时回调；选中状态随之更新
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        // The mark moves before the caller's listener runs, so the listener already sees the new
        // selection.
        adapter.setOnItemClickListener { a, view, position ->
            setSelectedIndex(position)
            listener.onItemClick(a, view, position)
        }
    }

    fun setSelectedIndex(index: Int) {
        adapter.selectedIndex = index
        adapter.notifyDataSetChanged()
    }

    /**
     * 当前选中项在新列表中的位置（按 value 比较），找不到为 0
     */
    fun findSelectedIndex(list: List<PopBean>): Int {
        // A stored index out of range yields 0. For example, if the old choice has value "B", a
        // new list [A, B] returns 1 and a list without "B" returns 0.
        val selected = items.getOrNull(adapter.selectedIndex) ?: return 0
        val index = list.indexOfFirst { it.itemValue == selected.itemValue }
        return if (index == -1) 0 else index
    }

    private class TagAdapter : BaseQuickAdapter<PopBean, BaseViewHolder>(Layout.item_word_tag_select) {
        var selectedIndex = 0

        override fun convert(helper: BaseViewHolder, item: PopBean) {
            // Compares each row's adapter position with selectedIndex, so at most one row is drawn
            // as chosen.
            val selected = helper.adapterPosition == selectedIndex
            helper.setText(ViewIds.tv_grade_name, item.itemName)
                .setTextColor(ViewIds.tv_grade_name, parseColor(if (selected) "#02B49C" else "#333333"))
                .setGone(ViewIds.img_selected, selected)
        }
    }
}
