/*
 * Shows core-competency analysis as a table whose first row is a header, built from an item with
 * empty = true. setData stores the full list and setExpanded switches between the first five items
 * and all of them. Both rebuild the visible list through updateList, which adds the header and
 * passes the result to replaceData. In data rows, my score turns red when it is below the class
 * average, and the name cell is clickable.
 */
package com.brasavia.homework.homeworkreport.adapter

import app.layout.ColorRes2
import app.layout.IdRes2
import app.layout.LayoutIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.homeworkreport.model.Analyse
import com.drabelia.mkbase.ext.getColor
import kotlin.math.min

/**
 * 描述：    核心素养分析
 */
class HomeWorkCoreAdapter(mSListBean: ArrayList<Analyse.Core>) :
    BaseQuickAdapter<Analyse.Core, BaseViewHolder>(
        LayoutIds.item_home_work_point
    ) {
    /**
     * Starts collapsed and keeps its value across setData calls, so new data is shown in the
     * current mode.
     */
    private var expanded = false
    private var items: List<Analyse.Core> = emptyList()

    override fun convert(helper: BaseViewHolder, item: Analyse.Core) {
        // Header row: grey column titles, and it returns before the click listener is added, so
        // the header name cannot be clicked.
        if (item.empty) {
            helper.setText(IdRes2.tv_ques_name, "核心素养")
                .setTextColor(IdRes2.tv_ques_name, getColor(ColorRes2.text_black_9))
                .setText(IdRes2.tv_my_sort, "题号")
                .setTextColor(IdRes2.tv_my_sort, getColor(ColorRes2.text_black_9))
                .setText(IdRes2.tv_my_score, "我的得分")
                .setTextColor(IdRes2.tv_my_score, getColor(ColorRes2.text_black_9))
                .setText(IdRes2.tv_class_score, "班级均分")
                .setTextColor(IdRes2.tv_class_score, getColor(ColorRes2.text_black_9))
            return
        }
        // My score is red only when it is strictly below the class score; equal scores stay black.
        helper.setText(IdRes2.tv_ques_name, item.name)
            .setText(IdRes2.tv_my_sort, item.queSort)
            .setText(IdRes2.tv_my_score, item.stuScore)
            .setText(IdRes2.tv_class_score, item.score)
            .setTextColor(
                IdRes2.tv_my_score,
                getColor(
                    if (item.stuScore.toFloat() < item.score.toFloat())
                        ColorRes2.text_red else ColorRes2.text_black_3
                )
            )
            .addOnClickListener(IdRes2.tv_ques_name)
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setData(value: List<Analyse.Core>) {
        this.items = value
        updateList(expanded, items)
    }

    fun setExpanded(expanded: Boolean) {
        // An unchanged state returns early and skips a needless replaceData.
        if (this.expanded == expanded) {
            return
        }
        this.expanded = expanded
        updateList(expanded, items)
    }

    private fun updateList(expanded: Boolean, items: List<Analyse.Core>) {
        // Example: 8 items collapsed give 5 rows plus the header, 6 rows in all; expanded they
        // give 9. With 3 items there are 4 rows either way.
        var list = if (!expanded && items.isNotEmpty()) {
            val maxItemCount = min(items.size, 5)
            items.subList(0, maxItemCount)
        } else {
            items
        }
        // An empty list gets no header, so the table shows no rows at all.
        list = if (list.isNotEmpty()) {
            val mutableList = list.toMutableList()
            mutableList.add(0, Analyse.Core(empty = true))
            mutableList
        } else {
            list
        }
        replaceData(list)
    }
}
