package com.drabelia.paperpen

import com.drabelia.paperpen.data.codeKeyOf
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.FlowCollector

/**
 * With no current paper the left side is null, so a dot passes only when codeKeyOf returns null.
 */
class PaperCodeFilter(private val downstream: FlowCollector<Dot>, private val fragment: PaperPenCorrectFragment) : FlowCollector<Dot> {
    override suspend fun emit(value: Dot) {
        // Only forward dots whose code key matches the current paper
        if (fragment.getPenCorrectVmOf().currentPaper?.codeKey == value.codeKeyOf()) {
            downstream.emit(value)
        }
    }
}
