/*
 * Shows tag options in a popup placed with bottom gravity and keeps one row highlighted. The init
 * block finds rv_tag_select in the popup's content view and gives it a PopupAdapter over a copy of
 * items. It then marks selectedIndex and wraps the adapter's click, so the clicked row is
 * highlighted before the caller's listener hears of it.
 */
package com.brasavia.homework.stuhomeworklist.view.tagSelectPopup

import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homework.core.R
import com.brasavia.common.view.pop.PopBean
import com.brasavia.common.view.pop.PopupAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import razerdp.basepopup.BasePopupWindow

/**
 * 筛选标签的下拉选择框：在标签下方列出选项，高亮当前选中的一项。
 */
class TagSelectPopupView(
    fragment: Fragment, items: List<PopBean>, selectedIndex: Int
) : BasePopupWindow(fragment) {

    private val adapter = PopupAdapter(items.toMutableList(), true)
    private var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    init {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_tag_select)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.setSelectedPosition(selectedIndex)
        // 点击后记下选中项，下次弹出时高亮它
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            adapter.setSelectedPosition(position)
            // The listener is read at click time, so one set after construction still receives
            // clicks; with none set, only the highlight changes.
            itemClickListener?.onItemClick(quickAdapter, view, position)
        }
        recyclerView.adapter = adapter
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_tag_select)
    }

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        itemClickListener = listener
    }
}
