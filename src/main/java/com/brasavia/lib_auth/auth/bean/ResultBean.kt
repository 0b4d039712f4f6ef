/*
 * Holds a result with an integer code and two string fields, all defaulted to zero or empty.
 */
package com.brasavia.lib_auth.auth.bean

import androidx.annotation.Keep

@Keep
class ResultBean {
    var ret = 0
    var ticket: String = ""
    var randstr: String = ""
}
