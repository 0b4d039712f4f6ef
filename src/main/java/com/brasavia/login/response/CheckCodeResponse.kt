/*
 * Holds the reply to a code check as one nullable data object. Inside it, every field is a
 * nullable String except isdelete, isregister, origin and state, which are Ints starting at 0.
 */
package com.brasavia.login.response

class CheckCodeResponse {
    var data: DataBean? = null

    /**
     * Callers must null-check each String field before use. The four Int fields can't be null and
     * read 0 until something sets them.
     */
    class DataBean {
        var adminType: String? = null
        var avatar: String? = null
        var cardId: String? = null
        var centerId: String? = null
        var email: String? = null
        var examineState: String? = null
        var expireDatetime: String? = null
        var expireType: String? = null
        var gmtCreate: String? = null
        var huohuaId: String? = null
        var id: String? = null
        var isdelete = 0
        var isregister = 0
        var mobile: String? = null
        var origin = 0
        var password: String? = null
        var pinyinFirst: String? = null
        var realname: String? = null
        var salt: String? = null
        var schoolName: String? = null
        var schoolid: String? = null
        var sex: String? = null
        var state = 0
        var subList: String? = null
        var subNameList: String? = null
        var subjectid: String? = null
        var userName: String? = null
        var userType: String? = null
    }
}
