package com.drabelia.paperpen

import com.drabelia.paperpen.viewmodel.PenCorrectVM
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.FlowCollector

/**
 * The check runs per dot, so dots arriving while null are dropped.
 */
class PenOneDataFilter(private val downstream: FlowCollector<Dot>) : FlowCollector<Dot> {
    override suspend fun emit(value: Dot) {
        // Dots are only forwarded while pen data is present
        PenCorrectVM.penOneData.value?.also {
            downstream.emit(value)
        }
    }
}
