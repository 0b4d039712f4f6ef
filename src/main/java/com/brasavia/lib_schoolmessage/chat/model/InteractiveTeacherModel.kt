/*
 * Holds one teacher entry with messaging status and a latest-message summary, where teaRealName
 * falls back to teaName when no real name is stored.
 */
package com.brasavia.lib_schoolmessage.chat.model

import android.text.TextUtils

class  InteractiveTeacherModel {
    var id: Long = 0
    var teaId: String? = null
    var avatar: String? = null
    var teaName: String? = null
    private var _teaRealName:String? =null

    var isProhibit: Boolean = false
    var isBlacklist = false
    var type : Int=0
    var bankId: String? = null
    var bankName: String? = null
    var isRead = 0
    var timeStamp: Long = 0
    var timeLength: Int = 0
    var content: String? = null
    var createTime: String? = null
    var sendRole : Int = 0


    //老师真实姓名，为空时用teaName
    var teaRealName: String?
        get() {
            // TextUtils.isEmpty treats null and "" alike, so setting "" also returns teaName.
            if (TextUtils.isEmpty(_teaRealName)) return teaName
            return _teaRealName
        }
        set(value) { _teaRealName = value
        }

}
