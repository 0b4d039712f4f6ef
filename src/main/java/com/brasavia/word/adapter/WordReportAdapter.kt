/*
 * Binds one row of a word report: the word and its translation, then one result icon for each
 * question type found in the row's answer list. Each answer picks its icon view by questionType
 * and its drawable by isCorrect, so a row updates only the result views for the types its answers
 * contain.
 */
package com.brasavia.word.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.DrawableIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.model.ReportInfoModel

class WordReportAdapter : BaseQuickAdapter<ReportInfoModel.DateBean, BaseViewHolder>(Layout.item_word_report) {

    override fun convert(helper: BaseViewHolder, item: ReportInfoModel.DateBean) {
        helper.setText(ViewIds.tv_name, item.word)
                .setText(ViewIds.tv_translate, item.translation)
        // Answers are applied in list order, so if two answers share a type, the later one's icon
        // wins. Any questionType other than 1, 2 or 3 falls into the spelling branch.
        item.answerList.forEach {
            if (it.questionType == 1) {
                helper.setImageResource(ViewIds.iv_english_select,
                        when {
                            // isCorrect 1 shows the right icon, 0 the mistake icon, and any other
                            // value, such as -1, the no-answer icon.
                            it.isCorrect == 1 -> DrawableIds.icon_right
                            it.isCorrect == 0 -> DrawableIds.icon_mistake
                            else -> DrawableIds.icon_noone
                        })
            } else if (it.questionType == 2) {
                helper.setImageResource(ViewIds.iv_chinese_select,
                        when {
                            it.isCorrect == 1 -> DrawableIds.icon_right
                            it.isCorrect == 0 -> DrawableIds.icon_mistake
                            else -> DrawableIds.icon_noone
                        })
            } else if (it.questionType == 3) {
                helper.setImageResource(ViewIds.iv_voice_select,
                        when {
                            it.isCorrect == 1 -> DrawableIds.icon_right
                            it.isCorrect == 0 -> DrawableIds.icon_mistake
                            else -> DrawableIds.icon_noone
                        })
            } else {
                helper.setImageResource(ViewIds.iv_spell_complete,
                        when {
                            it.isCorrect == 1 -> DrawableIds.icon_right
                            it.isCorrect == 0 -> DrawableIds.icon_mistake
                            else -> DrawableIds.icon_noone
                        })
                // The student's spelling is set as text on every spelling answer, but the view is
                // shown only when isCorrect is 0.
                helper.setGone(ViewIds.tv_error_spell, it.isCorrect == 0)
                        .setText(ViewIds.tv_error_spell, it.studentAnswer)
            }
        }
    }
}
