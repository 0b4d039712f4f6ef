/*
 * Wraps an upstream dot flow so dots reach the collector only while PenCorrectVM.penOneData holds
 * a non-null value.
 */
package com.drabelia.paperpen

import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PenOneDataFlow(private val upstream: Flow<Dot>) : Flow<Dot> {
    override suspend fun collect(collector: FlowCollector<Dot>) {
        upstream.collect(PenOneDataFilter(collector))
    }
}
