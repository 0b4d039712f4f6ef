/*
 * Fills the title header of a student's homework report: the title text, one styled line of own
 * time over average time, and one of score over full score. The constructor inflates the layout
 * into this view, and setData then writes the texts. setData builds the time line first. It then
 * works out the score text from correctState, publish state and a school setting, and the
 * hwTypeCode switch decides if that text is shown. Both styled lines are built with SpanUtils as a
 * large first part, a bold separator and a smaller, lighter last part.
 */
package com.brasavia.homework.homeworkreport.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.ColorRes
import app.layout.DimenRes
import app.layout.IdRes
import app.layout.LayoutIds
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.roundToDecimals
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.utils.SpanUtils

/**
 * 学生端作业报告头部标题
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Children are inflated into this view itself, so setData can look them up by id; only bottom
     * padding is set.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.item_title_header, this)
        setPadding(0, 0, 0, getDimenPixelSize(DimenRes.dp_10))
    }

    /**
     * Pads both parts to two digits; 125 gives 02'05" and 45 gives 00'45". Minutes above 99 print
     * in full, so 6000 gives 100'00".
     */
    private fun formatDuration(duration: Int): String {
        var minute = 0
        var second = duration

        if (duration >= 60) {
            minute = duration / 60
            second = duration % 60
        }
        val strMinute = if (minute < 10) "0${minute}" else "${minute}"
        val strSecond = if (second < 10) "0${second}" else "${second}"

        return "$strMinute'$strSecond\""
    }

    @SuppressLint("SetTextI18n")
    fun setData(model: StuHwScoreResponse.ScoreBean, workInfo: HomeWorkInfoBean, justScore: Boolean, title: String) {
        val isCorrect = workInfo.correctState == 2
        val isPublishAnswer = workInfo.isPublishAnswer != 0
        val isOralQuiz = workInfo.firstType == 6
        findViewById<TextView>(IdRes.tv_work_title).text = title
        // From firstType 5 upward a zero duration shows "--"; below 5 only firstType 3 shows "--",
        // and zero is still formatted as 00'00".
        if (workInfo.firstType >= 5){
            // Own time comes first at sp_28 in text_black_3, then a bold "/" at sp_16, then the
            // average at sp_16 in the lighter text_black_9.
            SpanUtils
                    .with(findViewById<TextView>(IdRes.tv_time)).append(if (model.hwDuration == 0) "--" else formatDuration(model.hwDuration))
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_28))
                    .append("/")
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .setBold()
                    .append(if (model.avgUserTime == 0) "--" else formatDuration(model.avgUserTime))
                    .setForegroundColor(getColor(ColorRes.text_black_9))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .create()
        }else{
            SpanUtils
                    .with(findViewById<TextView>(IdRes.tv_time)).append(
                            if (workInfo.firstType == 3) "--" else formatDuration(
                                    model.hwDuration
                            )
                    )
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_28))
                    .append("/")
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .setBold()
                    .append(
                            if (workInfo.firstType == 3) "--" else formatDuration(
                                    model.avgUserTime
                            )
                    )
                    .setForegroundColor(getColor(ColorRes.text_black_9))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .create()
        }


        // Denominator for the score line: the parsed workInfo.totalScore when justScore is set, 0f
        // if that text does not parse, else model.fullScore.
        val totalScore =
            if (justScore) workInfo.totalScore.toFloatOrNull()
                ?: 0f else model.fullScore

        // This text is used only by the else branch of the hwTypeCode switch below; for "203" and
        // "202" it is computed but not shown.
        val text = when {
            // A published item takes this branch even when it is isOralQuiz, so the next branch
            // only covers unpublished isOralQuiz items.
            isCorrect && isPublishAnswer -> {
                // The level setting shows model.totalLevel; otherwise the score is rounded and
                // ".0" dropped, so 85.0 reads 85.
                if (SchoolConfigHelper.isCode010Equal2()) {
                    "${model.totalLevel}"
                } else {
                    model.totalScore.roundToDecimals().toString().replace(
                        ".0", ""
                    )
                }
            }
            // isOralQuiz items show their score once corrected, even when answers are not
            // published; every other case shows "--".
            isCorrect && isOralQuiz -> {
                model.totalScore.roundToDecimals().toString().replace(
                    ".0", ""
                )
            }
            else -> {
                "--"
            }
        }
        when (workInfo.hwTypeCode) {
            "203" -> {
                // The "203" line shows wrong count over question count, e.g. 3题/20题, in place of a
                // score.
                findViewById<TextView>(IdRes.tv_score_name).text = "错题数/题目数"
                SpanUtils
                    .with(findViewById<TextView>(IdRes.tv_score))
                    .append(workInfo.wrongCount.toString())
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_28))
                    .append("题/")
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .setBold()
                    .append("${workInfo.quesCount}题")
                    .setForegroundColor(getColor(ColorRes.text_black_9))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .create()
            }
            "202" -> {
                // "202" hides the score name and value and centers the time name and time line.
                findViewById<TextView>(IdRes.tv_score_name).setGone()
                findViewById<TextView>(IdRes.tv_score).setGone()
                findViewById<TextView>(IdRes.tv_time_name).gravity = Gravity.CENTER
                findViewById<TextView>(IdRes.tv_time).gravity = Gravity.CENTER
            }
            else -> {
                // The name and the "级/" or "分/" unit follow the same isCode010Equal2 check as
                // text, so level mode reads as level over the numeric full score.
                findViewById<TextView>(IdRes.tv_score_name).text = if (SchoolConfigHelper.isCode010Equal2()) "等级/满分" else "得分/满分"
                SpanUtils
                    .with(findViewById<TextView>(IdRes.tv_score))
                    .append(text)
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_28))
                    .append(if (SchoolConfigHelper.isCode010Equal2()) "级/" else "分/")
                    .setForegroundColor(getColor(ColorRes.text_black_3))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .setBold()
                    .append("${totalScore.roundToDecimals().toString().replace(".0", "")}分")
                    .setForegroundColor(getColor(ColorRes.text_black_9))
                    .setFontSize(getDimenPixelSize(DimenRes.sp_16))
                    .create()
            }
        }
    }
}
