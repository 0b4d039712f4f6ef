/*
 * Feeds a stored list of dots, in list order, to handleDot with the replay flag set to true.
 */
package com.drabelia.paperpen

import com.tqltech.tqlpencomm.bean.Dot

class HistoryDotReplay(private val dotPath: List<Dot>, private val fragment: PaperPenCorrectFragment) {
    fun replay() {
        dotPath.forEach {
            fragment.handleDot(it, true)
        }
    }
}
