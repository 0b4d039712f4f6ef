/*
 * Plain holder that pairs a word ID with its collection state string.
 */
package com.brasavia.word.model

class CollectStateModel {
    /**单词id*/
    var wordId: String = ""
    /**收藏状态*/
    var state: String = ""
}
