/*
 * A type id and name with a selection flag, unselected by default.
 */
package com.brasavia.word.model

class ErrorTypeModel(
    var typeId: String = "",
    var typeName: String = "",
    var isSelect: Boolean = false
)
