/*
 * Draws one unit card of a book with its progress. A submitted unit (isSubmit 1) shows correct
 * words out of the total, plus an icon and background chosen by score band. An unsubmitted unit
 * (isSubmit 0) gets a grey card and a lock icon, and its percentage is shown only once some words
 * are done.
 */
package com.brasavia.word.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.R
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.model.BookStatisticModel

class UnitSelectionAdapter : BaseQuickAdapter<BookStatisticModel, BaseViewHolder>(
    R.layout.item_unit_selection) {

    override fun convert(helper: BaseViewHolder, item: BookStatisticModel) {
        val score = item.score
        val scoreIcon: Int
        val scoreBgRes: Int
        // Score bands: 90 or more is green, 74 to 89 is yellow, and anything lower is red, so 80
        // gives the yellow card and 73 the red one.
        when {
            score >= 90 -> {
                scoreIcon = R.drawable.collection_good
                scoreBgRes = R.drawable.background_green_bg
            }

            score in 74..89 -> {
                scoreIcon = R.drawable.collection_soso
                scoreBgRes = R.drawable.background_yellow_bg
            }

            else -> {
                scoreIcon = R.drawable.collection_weak
                scoreBgRes = R.drawable.background_red_bg
            }
        }

        helper.setText(
            R.id.tv_title, WordCacheHelper.getTitleBeforeNumber(item.unitName)
        ).setText(
            R.id.tv_second_title, if (item.lesson.isNotEmpty()) {
                WordCacheHelper.getShortTitle(item.lesson)
            } else {
                WordCacheHelper.getTitleBeforeNumber(item.unitName)
            }
        ).setText(
            R.id.tv_rate, "${item.correctWord}/${item.wordCount}"
        ).setText(
            R.id.tv_percent, "${item.answerProgress}%"
        ).setGone(
            R.id.tv_rate, item.isSubmit == 1
        ).setGone(
            R.id.iv_rate, item.isSubmit == 0
        ).setImageResource(
            R.id.iv_type, when (item.isSubmit) {
                1 -> scoreIcon
                else -> R.mipmap.icon_white_smail
            }
        ).setGone(
            R.id.tv_percent, item.isSubmit == 0 && item.doneCount > 0
        ).setBackgroundRes(
            R.id.cl_book, when (item.isSubmit) {
                1 -> scoreBgRes
                else -> R.drawable.background_gray_bg
            }
        ).setImageResource(
            R.id.iv_rate,
            if (item.isSubmit == 0 && item.doneCount == 0) R.drawable.icon_lock else R.mipmap.icon_gray_lock
        )
    }
}
