/*
 * Mutable counters, all zero until WrongQueStateRepository fills them from per-subject sums.
 */
package com.brasavia.lib_wrongbook.main.bean

/**
 * 错题统计：总数、已掌握、未掌握
 */
class WrongQueState {

    var totalCount: Int = 0

    var passCount: Int = 0

    var noPassCount: Int = 0
}
