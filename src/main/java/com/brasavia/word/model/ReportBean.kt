/*
 * One report's unit and section names, word counts, scores and times, plus per-word results in
 * reportList.
 */
package com.brasavia.word.model

class ReportBean {
    var unitName: String = ""

    var sectionName: String = ""

    var knowWord: Int = 0

    var totalWord: Int = 0

    var score: Float = 0f

    var totalScore: Float = 0f

    var submitTime: String = ""

    var useTime: String = ""
    var reportList: List<WordInfo> = ArrayList()

    class WordInfo {
        var translation: String = ""
        var id: String = ""
        var audio: String = ""
        var word: String = ""
        // The four status fields start at -1 rather than 0 until they are assigned.
        var englishStatus: Int = -1
        var chinieseStatus: Int = -1
        var voiceStatus: Int = -1
        var spellStatus: Int = -1
        var spellWord: String = ""
    }
}
