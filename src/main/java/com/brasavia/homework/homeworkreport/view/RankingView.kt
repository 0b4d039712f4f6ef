/*
 * Fills a report header with time, score and a score ring from one student's score record and the
 * homework info, through setData. The constructor inflates the header layout into this view, so
 * every findViewById in setData finds a child of that layout. setData first writes the two time
 * texts, then picks a score denominator. It then sets labels by hwTypeCode, and last gives the
 * ScoreView a whole-number value and a label chosen from correctState, publish state and school
 * setting.
 */
package com.brasavia.homework.homeworkreport.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.DimenRes
import app.layout.DrawableIds
import app.layout.IdRes
import app.layout.LayoutIds
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.homeworkreport.model.StuHwScoreResponse
import com.drabelia.mkbase.ext.formatPercent
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.roundToDecimals
import com.drabelia.mkbase.ext.setGone

/**
 * 排行Item Header
 */
class RankingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as root puts the layout's children inside this view; background and
     * bottom padding are set once here, not per setData call.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.item_report_header, this)
        setBackgroundResource(DrawableIds.bg_new)
        setPadding(0, 0, 0, getDimenPixelSize(DimenRes.dp_10))
    }

    /**
     * Splits seconds into minutes and remainder with no zero padding; 125 gives 2'5" and 59 gives
     * 0'59".
     */
    private fun formatDuration(duration: Int): String {
        val minute = duration / 60
        val second = duration % 60
        return "$minute'$second\""
    }

    @SuppressLint("SetTextI18n")
    fun setData(model: StuHwScoreResponse.ScoreBean, workInfo: HomeWorkInfoBean, isJustScore: Boolean) {
        val isCorrect = workInfo.correctState == 2
        val isPublishAnswer = workInfo.isPublishAnswer != 0
        val isOralQuiz = workInfo.firstType == 6
        // From firstType 5 upward a zero duration shows "--"; below 5 only firstType 3 shows "--",
        // and a zero duration is still formatted as 0'0".
        if (workInfo.firstType >= 5) {
            findViewById<TextView>(IdRes.tv_my_time).text =
                "我的用时：%s".format(if (model.hwDuration == 0) "--" else formatDuration(model.hwDuration))
            findViewById<TextView>(IdRes.tv_average_time).text =
                "平均用时：%s".format(if (model.avgUserTime == 0) "--" else formatDuration(model.avgUserTime))
        } else {
            findViewById<TextView>(IdRes.tv_my_time).text =
                "我的用时：%s".format(if (workInfo.firstType == 3) "--" else formatDuration(model.hwDuration))
            findViewById<TextView>(IdRes.tv_average_time).text =
                "平均用时：%s".format(if (workInfo.firstType == 3) "--" else formatDuration(model.avgUserTime))
        }
        // Score denominator: with isJustScore it parses workInfo.totalScore and falls back to 0f
        // when that text is not a number; otherwise model.fullScore is used.
        val totalScore =
            if (isJustScore) workInfo.totalScore.toFloatOrNull()
                ?: 0f else model.fullScore

        // "203" shows wrong count over question count and the average right rate, "202" hides both
        // score columns and their names, and any other code shows full score and average score.
        when (workInfo.hwTypeCode) {
            "203" -> {
                findViewById<TextView>(IdRes.tv_total_score_name).text = "错题"
                findViewById<TextView>(IdRes.tv_average_score_name).text = "平均正确率"
                findViewById<TextView>(IdRes.v_homework_score).text = "正确率%"
                findViewById<TextView>(IdRes.tv_total_score).text = "${workInfo.wrongCount}/${workInfo.quesCount}"
                findViewById<TextView>(IdRes.tv_average_score).text = model.avgRightRate.formatPercent()
            }
            "202" -> {
                findViewById<TextView>(IdRes.tv_total_score).setGone()
                findViewById<TextView>(IdRes.tv_average_score).setGone()
                findViewById<TextView>(IdRes.tv_total_score_name).setGone()
                findViewById<TextView>(IdRes.tv_average_score_name).setGone()
                findViewById<TextView>(IdRes.v_homework_score).text = "作业得分"
            }
            else -> {
                findViewById<TextView>(IdRes.tv_total_score_name).text = "总分"
                findViewById<TextView>(IdRes.tv_average_score_name).text = "平均分 "
                findViewById<TextView>(IdRes.v_homework_score).text = "作业得分"
                // Dropping ".0" trims a whole value, so a score printed as 85.0 shows as 85.
                findViewById<TextView>(IdRes.tv_total_score).text = totalScore
                    .roundToDecimals()
                    .toString()
                    .replace(".0", "")
                findViewById<TextView>(IdRes.tv_average_score).text = model.avgScore
            }
        }


        when {
            // Branch order matters: an item that is both published and isOralQuiz takes this
            // branch, so the next branch only sees unpublished isOralQuiz items.
            isCorrect && isPublishAnswer -> {
                // The zero check keeps the value at 0, since Float division by zero gives Infinity
                // and toInt would turn that into Int.MAX_VALUE; a score of 45 out of 60 gives 75,
                // truncated toward zero.
                val p = if (totalScore == 0f) {
                    0
                } else {
                    (model.totalScore / totalScore * 100).toInt()
                }
                if (workInfo.hwTypeCode == "203") {
                    // For "203" the ring value comes from workInfo.rightRate times 100 instead of
                    // p, so 0.8 gives 80.
                    findViewById<ScoreView>(IdRes.mScoreView).setMaxValue(
                        (workInfo.rightRate * 100).toInt(),
                        (workInfo.rightRate * 100).roundToDecimals().toString()
                    )
                } else if (workInfo.hwTypeCode == "202") {
                    findViewById<ScoreView>(IdRes.mScoreView).setMaxValue(
                        0, "--"
                    )
                } else if (SchoolConfigHelper.isCode010Equal2()) {
                    // With SchoolConfigHelper.isCode010Equal2() true, the label shows
                    // model.totalLevel in place of the numeric score.
                    findViewById<ScoreView>(IdRes.mScoreView).setMaxValue(p, model.totalLevel)
                } else {
                    findViewById<ScoreView>(IdRes.mScoreView).setMaxValue(
                        p, model.totalScore.roundToDecimals().toString().replace(
                            ".0", ""
                        )
                    )
                }
            }
            isCorrect && isOralQuiz -> {
                val p = if (totalScore == 0f) {
                    0
                } else {
                    (model.totalScore / totalScore * 100).toInt()
                }
                findViewById<ScoreView>(IdRes.mScoreView).setMaxValue(
                    p, model.totalScore.roundToDecimals().toString().replace(
                        ".0", ""
                    )
                )
            }
            else -> findViewById<ScoreView>(IdRes.mScoreView).setMaxValue(
                0, "--"
            )
        }
    }
}
