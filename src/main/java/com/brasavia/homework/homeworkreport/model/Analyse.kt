/*
 * Holds two nested data classes, Core and Point, whose mutable String fields all default to empty
 * text; Analyse itself has no members.
 */
package com.brasavia.homework.homeworkreport.model

class Analyse {

    class Core(
        var empty: Boolean = false
    ) {
        var schoolId: String = ""
        var workId: String = ""
        var classId: String = ""
        var code: String = ""
        var name: String = ""
        var queSort: String = ""
        /**
         * Score, full score and rate are kept as text, so callers must parse them before doing any
         * arithmetic.
         */
        var score: String = ""
        var fullScore: String = ""
        var rate: String = ""
        var stuScore: String = ""
        var stuRate: String = ""
    }

    class Point(
        var empty: Boolean = false
    ) {
        var pointId: String = ""
        var scoreAverage: String = ""
        var pointName: String = ""
        var quesScores: String = ""
        var stuScores: String = ""
        var sort: String = ""
        var personScore: String = ""
        var personRate: String = ""
    }
}
