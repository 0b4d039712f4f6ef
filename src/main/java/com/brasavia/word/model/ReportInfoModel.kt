/*
 * Nests a report summary (score, counts, book, unit and lesson ids, duration and modification
 * date) over a word list. Each word carries its own answer list with a question type, the
 * student's answer and an Int isCorrect flag that defaults to 0.
 */
package com.brasavia.word.model

class ReportInfoModel {
    var score: Int = 0
    var wordCount: Int = 0
    var wordPassCount: Int = 0
    var bookName: String = ""
    var bookId: String = ""
    var unitName: String = ""
    var unitId: String = ""
    var lesson: String = ""
    var lessonId: String = ""
    var timeLong: String = ""
    var dateModified: String = ""
    var wordList: List<DateBean> = ArrayList()

    class DateBean {
        var wordId: String = ""
        var word: String = ""
        var translation: String = ""
        var answerList: List<Bean> = ArrayList()

        class Bean {
            var questionType: Int = 0
            var wordId: String = ""
            var word: String = ""
            var studentAnswer: String = ""
            var isCorrect: Int = 0
        }
    }
}
