/*
 * Draws one option of a multiple-choice word for the grid that StudyListAdapter builds. Types 1
 * and 3 show a meaning, split on ";" into a first and a second line, and type 2 shows a word.
 * Options marked isSelect get a green background with a tick when isRight, or a red background
 * with a cross otherwise.
 */
package com.brasavia.word.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.R
import com.brasavia.word.model.StudyListModel

class StudyQuesAdapter(data: MutableList<StudyListModel>, private val questionType: Int) :
    BaseQuickAdapter<StudyListModel, BaseViewHolder>(R.layout.item_study_ques, data) {

    override fun convert(helper: BaseViewHolder, item: StudyListModel) {
        val array = if (item.title.indexOf(";") != -1) {
            item.title.split(";")
        } else {
            ArrayList()
        }
        helper.setGone(R.id.tv_ques_first, questionType == 1 || questionType == 3)
            .setGone(R.id.tv_ques_word, questionType == 2)
            .setText(R.id.tv_ques_word, item.title)
        val titleView = helper.getView<TextView>(R.id.tv_ques_first)
        val secondView = helper.getView<TextView>(R.id.tv_ques_second)
        if (questionType == 1 || questionType == 3) {
            // The second line is shown only when the title holds ";"; "a;b" fills the lines with a
            // and b.
            helper.setGone(R.id.tv_ques_second, array.isNotEmpty())
            if (array.isEmpty()) {
                titleView.text = item.title
            } else {
                titleView.text = array[0]
                secondView.text = array[1]
            }
        }
        if (item.isSelect) {
            if (item.isRight) {
                helper.setGone(R.id.iv_choose, true)
                helper.setBackgroundRes(R.id.ll_head_info, R.drawable.green_bg)
                helper.setImageResource(R.id.iv_choose, R.drawable.icon_right_pre)
            } else {
                helper.setGone(R.id.iv_choose, true)
                helper.setBackgroundRes(R.id.ll_head_info, R.drawable.red_bg)
                helper.setImageResource(R.id.iv_choose, R.drawable.icon_mistake_pre)
            }
        } else {
            // Unselected rows are reset on purpose, because a recycled view may still carry an
            // earlier row's colour and icon.
            helper.setGone(R.id.iv_choose, false)
            helper.setBackgroundRes(R.id.ll_head_info, R.drawable.common_item_bg)
        }
    }
}
