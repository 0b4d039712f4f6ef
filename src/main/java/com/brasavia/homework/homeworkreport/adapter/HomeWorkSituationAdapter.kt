/*
 * Shows per-question answer results as a table whose first row is a header, built from a model
 * with empty = true. setData stores every question and setExpanded chooses between the first five
 * and all of them. Both rebuild the rows through updateList, which adds the header and calls
 * replaceData. Scores are shown rounded, and my score turns red when it falls below the rounded
 * class average.
 */
package com.brasavia.homework.homeworkreport.adapter

import app.layout.ColorRes2
import app.layout.IdRes2
import app.layout.LayoutIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.homework.homeworkreport.model.AnswerStaticModel
import com.drabelia.mkbase.ext.getColor
import java.text.DecimalFormat
import kotlin.math.min

/**
 * 描述：    答题情况
 */
class HomeWorkSituationAdapter(mSListBean: java.util.ArrayList<AnswerStaticModel>) :
    BaseQuickAdapter<AnswerStaticModel, BaseViewHolder>(
        LayoutIds.item_home_work_situation
    ) {
    private var expanded = false
    private var items: List<AnswerStaticModel> = emptyList()

    override fun convert(helper: BaseViewHolder, item: AnswerStaticModel) {
        // The formatter rounds to at most two decimals. The comparison below parses these rounded
        // strings, so 3.456 and 3.46 both become 3.46, count as equal and stay black. Both values
        // are formatted even for the header row.
        val formatter = DecimalFormat("#.##")
        val classScore = formatter.format(item.classPerScore)
        val myScore = formatter.format(item.stuScore)
        // The header row shows only grey titles and skips the score values computed above.
        if (item.empty) {
            helper.setText(IdRes2.tv_ques_sort, "题号")
                .setTextColor(IdRes2.tv_ques_sort, getColor(ColorRes2.text_black_9))
                .setText(IdRes2.tv_my_score, "我的得分")
                .setTextColor(IdRes2.tv_my_score, getColor(ColorRes2.text_black_9))
                .setText(IdRes2.tv_class_score, "班级均分")
                .setTextColor(IdRes2.tv_class_score, getColor(ColorRes2.text_black_9))
            return
        }
        // Example: stuScore 2.5 gives "2.5" and classPerScore 3 gives "3"; 2.5 < 3, so my score is
        // red.
        helper.setText(IdRes2.tv_ques_sort, item.sortIndex)
            .setText(IdRes2.tv_my_score, myScore)
            .setText(IdRes2.tv_class_score, classScore)
            .setTextColor(
                IdRes2.tv_my_score,
                getColor(
                    if (formatter.parse(myScore).toFloat() < formatter.parse(classScore).toFloat())
                        ColorRes2.text_red else ColorRes2.text_black_3
                )
            )
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setData(value: List<AnswerStaticModel>) {
        items = value
        updateList(expanded, items)
    }

    fun setExpanded(expanded: Boolean) {
        // Returns early when the state is unchanged, so no replaceData happens.
        if (this.expanded == expanded) {
            return
        }
        this.expanded = expanded
        updateList(expanded, items)
    }

    private fun updateList(expanded: Boolean, items: List<AnswerStaticModel>) {
        // Example: 7 questions collapsed give 5 plus the header, 6 rows in all; expanded they give
        // 8. With 4 questions there are 5 rows either way.
        var list = if (!expanded && items.isNotEmpty()) {
            val maxItemCount = min(items.size, 5)
            items.subList(0, maxItemCount)
        } else {
            items
        }
        // No header is added for an empty list, so nothing is displayed.
        list = if (list.isNotEmpty()) {
            val mutableList = list.toMutableList()
            mutableList.add(0, AnswerStaticModel(empty = true))
            mutableList
        } else {
            list
        }
        replaceData(list)
    }

}
