/*
 * Holds one word of a textbook lesson with its unit and lesson placement, audio and phonetics,
 * question data kept as strings and a sort value; the last three flags carry per-item list state.
 */
package com.brasavia.word.model

class UnitWordModel {
    var id: String = ""
    var bookId: String = ""
    var unitId: String = ""
    var lessonId: String = ""
    var word: String = ""
    var wordAudioUrl: String = ""
    var wordId: String = ""
    var sort: Int = 0
    var unitName: String = ""
    var lessonName: String = ""

    var translation: String = ""
    var amWordAudioUrl: String = ""
    var amPhoneticSymbol: String = ""
    var enPhoneticSymbol: String = ""
    var optionJson: String = ""
    var correctAnswer: String = ""
    var quesList: String = ""
    var questionType:Int = 0

    var isCollect: Boolean = false
    var isPlaying:Boolean = false
    var isClick:Boolean = false

}
