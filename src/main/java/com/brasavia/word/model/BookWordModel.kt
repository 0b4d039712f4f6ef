/*
 * Plain mutable counts, both zero until a caller or parser sets them.
 */
package com.brasavia.word.model

/**
 * 学生教材信息：已学单词数 / 单词总数
 */
class BookWordModel {
    var learnedCount: Int = 0
    var totalCount: Int = 0
}
