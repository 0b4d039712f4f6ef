/*
 * Holds one wrong-book entry: a word with translation, audio, phonetics, error count and creation
 * time as strings, plus expand, select and playing flags.
 */
package com.brasavia.word.model

class WrongWordBookModel {
    var id: String = ""
    var wordId: String = ""
    var word: String = ""
    var wordAudioUrl: String = ""
    var translation: String = ""
    var errorCount: String = ""
    var createTime: String = ""

    var amWordAudioUrl: String = ""
    var amPhoneticSymbol: String = ""
    var enPhoneticSymbol: String = ""

    var isExpand: Boolean = false
    var isSelect: Boolean = false
    var isPlaying: Boolean = false

}
