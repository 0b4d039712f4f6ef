/*
 * A title with isSelect and isRight flags, both false by default.
 */
package com.brasavia.word.model

class StudyListModel {
    var title: String = ""
    var isSelect: Boolean = false
    var isRight: Boolean = false
}
