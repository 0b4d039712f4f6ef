/*
 * Carries the counts, sort value and unit and lesson fields that the start-task request returns.
 */
package com.brasavia.word.model

class WordTaskModel {
    var wordCount: Int = 0
    var learnedCount: Int = 0
    var questionCount: Int = 0
    var unitName: String = ""
    var unitId: String = ""//单元id
    var lesson: String = ""
    var lessonId: String = ""//课id
    var leftCount: Int = 0
    var sort:Int = 0
}
