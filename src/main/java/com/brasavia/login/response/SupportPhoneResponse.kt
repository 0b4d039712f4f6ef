/*
 * Holds a list of contact entries, each with nullable user and time-slot strings. The list starts
 * empty rather than null, so it can be iterated without a check.
 */
package com.brasavia.login.response

class SupportPhoneResponse {
    var data: MutableList<DataBean> = mutableListOf()

    class DataBean {
        var timeSlot: String? = null

        var userAvatar: String? = null

        var userId: String? = null

        var userMobile: String? = null

        var userName: String? = null
    }
}
