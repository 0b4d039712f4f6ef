/*
 * Holds one support contact's user id, name, mobile number, time slot and avatar.
 */
package com.brasavia.student.homepage.me.about.bean

class SupportPhoneBean {
    var userId: String? = null

    var userName: String? = null
    var userMobile: String = ""
    var timeSlot: String? = null
    var userAvatar: String? = null

}
