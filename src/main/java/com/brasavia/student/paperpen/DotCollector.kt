/*
 * Routes each pen dot by the relation type of PaperPenVM.currentPaper. Types 2, 3, 6 and 7 go to
 * PenCorrectVM's real-time flow, and type 4 goes to PenMicroVM's. Type 1, any other type and a
 * null current paper drop the dot. PaperPenActivity updates currentPaper before each dot reaches
 * emit.
 */
package com.brasavia.student.paperpen

import com.drabelia.paperpen.viewmodel.PaperPenVM
import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.drabelia.paperpen.viewmodel.PenMicroVM
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.FlowCollector

class DotCollector : FlowCollector<Dot> {
    override suspend fun emit(value: Dot) {
        // Each branch reads currentPaper again, and with a null paper every comparison is false,
        // so no branch runs.
        when {
            PaperPenVM.currentPaper?.relationType == 1 -> {

            }
            PaperPenVM.currentPaper?.relationType == 2 -> {
                // tryEmit does not suspend and its result is not checked, so emit never waits on
                // the receiving flow.
                PenCorrectVM.realTimeDotFlow.tryEmit(value)
            }

            PaperPenVM.currentPaper?.relationType == 3 -> {
                PenCorrectVM.realTimeDotFlow.tryEmit(value)
            }

            PaperPenVM.currentPaper?.relationType == 4 -> {
                PenMicroVM.realTimeDotFlow.tryEmit(value)
            }

            PaperPenVM.currentPaper?.relationType == 6 -> {
                PenCorrectVM.realTimeDotFlow.tryEmit(value)
            }

            PaperPenVM.currentPaper?.relationType == 7 -> {
                PenCorrectVM.realTimeDotFlow.tryEmit(value)
            }
        }
    }
}
