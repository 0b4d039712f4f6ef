/*
 * Holds a parsed server response whose data carries the isProhibit flag as a string.
 */
package com.brasavia.lib_schoolmessage.chat.response

class ProhibitStateResponse {
    lateinit var data: DataBean

    class DataBean {
        var isProhibit: String = ""
    }
}
