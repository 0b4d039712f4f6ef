/*
 * Binds each SubjectPieceBean into one item_subject_piece cell. The cell shows the subject name
 * and its wrong-question total with a 题 suffix. It also gets an icon and a solid background colour
 * chosen from the subject's subId string. SubjectFragment creates this adapter and feeds it the
 * fetched subject list.
 */
package com.brasavia.lib_wrongbook.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.lib_wrongbook.R
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.drabelia.mkbase.ext.parseColor

class SubjectPieceAdapter : BaseQuickAdapter<SubjectPieceBean, BaseViewHolder>(R.layout.item_subject_piece) {

    /**
     * setText calls are chained on the helper; the icon and colour are then set together in one
     * branch, so they always match.
     */
    override fun convert(helper: BaseViewHolder, item: SubjectPieceBean) {
        helper.setText(R.id.tv_subject_name, item.subName)
            .setText(R.id.tv_total_wrong_count, "${item.totalErrorCount} 题")
        // The background is a SuperTextView so its solid fill can be recoloured for each item as
        // rows are recycled.
        val stvView = helper.getView<SuperTextView>(R.id.stv_view)
        // Each branch maps two subId values to one icon and colour. For example, "2" and "11" both
        // give wrong_math with #9FD8FC, and "16" and "57" both give wrong_politics.
        when(item.subId) {
            "1","10" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_chinese)
                stvView.setSolid("#FFA89F".parseColor())
            }
            "2","11" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_math)
                stvView.setSolid("#9FD8FC".parseColor())
            }
            "3","12" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_english)
                stvView.setSolid("#FFA66F".parseColor())
            }
            "4","13" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.bg_physics)
                stvView.setSolid("#68ABFF".parseColor())
            }
            "5","14" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong__chemistry)
                stvView.setSolid("#8EE0E3".parseColor())
            }
            "6","15" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_biology)
                stvView.setSolid("#A8E7C1".parseColor())
            }
            "8","17" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_history)
                stvView.setSolid("#F5D669".parseColor())
            }
            "9","18" ->{ //18:地理
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_dili)
                stvView.setSolid("#24DBBE".parseColor())
            }
            "16","57" -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_politics)
                stvView.setSolid("#D7C1FF".parseColor())
            }
            else -> {
                helper.setImageResource(R.id.iv_subject_icon, R.drawable.wrong_other)
                stvView.setSolid("#DADDDE".parseColor())
            }
        }
    }

}
