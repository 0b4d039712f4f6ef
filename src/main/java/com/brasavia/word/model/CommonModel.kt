/*
 * A code and a name, both empty until set.
 */
package com.brasavia.word.model

class CommonModel {
    var code = ""
    var name = ""
}
