/*
 * Wraps an upstream dot flow so each collector receives only dots whose code key equals the
 * current paper's code key. The check runs per dot through PaperCodeFilter when the dot is
 * emitted.
 */
package com.drabelia.paperpen

import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaperCodeFlow(private val upstream: Flow<Dot>, private val fragment: PaperPenCorrectFragment) : Flow<Dot> {
    override suspend fun collect(collector: FlowCollector<Dot>) {
        upstream.collect(PaperCodeFilter(collector, fragment))
    }
}
