/*
 * Routes each pen dot for the correction fragment. A dot that belongsToPaper accepts is checked
 * only as a possible submit tap. Any other dot is colored by mode, passed to handleDot as live
 * input and stored in the shared pen data.
 */
package com.drabelia.paperpen

import android.graphics.Color
import com.brasavia.common.config.Flags
import com.drabelia.mkbase.view.PopupDialogs
import com.drabelia.paperpen.data.belongsToPaper
import com.drabelia.paperpen.data.isSubmitDot
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.FlowCollector

class DotCollector(private val fragment: PaperPenCorrectFragment) : FlowCollector<Dot> {
    override suspend fun emit(value: Dot) {
        // Dots that belongsToPaper accepts but isSubmitDot rejects are dropped, without drawing or
        // storing.
        if (belongsToPaper(value, fragment.getPenCorrectVmOf().currentPaper)) {
            if (isSubmitDot(value)) {
                // Teacher mode submits at once, while other modes first ask for confirmation in a
                // two-button dialog.
                if (Flags.isTeacherMode()) {
                    fragment.submitCorrection()
                } else {
                    PopupDialogs.showTwoButtonDialog(
                        fragment.context,
                        "提交后不可修改，确定提交吗？",
                        "(保存后,可继续进行作答)",
                        "提交",
                        if (fragment.isFragmentSubmitted) "取消" else "保存",
                        ConfirmSubmitAction(fragment),
                        CancelSubmitAction(fragment)
                    )
                }
            }
        } else {
            // Teacher mode and student mode give live strokes different colors.
            if (Flags.isTeacherMode()) {
                value.color = Color.parseColor("#E12719")
            } else {
                value.color = Color.parseColor("#112211")
            }
            fragment.handleDot(value, false)
            // penOneData is read from the class, not from the fragment's view model; if it is
            // null, the dot is drawn but not stored.
            val penDataModel = PenCorrectVM.penOneData.value
            penDataModel?.addDot(value)
        }
    }
}
