/*
 * Describes one account to choose from. getTypeName maps user_type 0 to 4 onto fixed display
 * labels and any other value onto an unknown-user label.
 */
package com.brasavia.login.response

class MultiLoginTypeBean {
    var id: String? = null
    var mobile: String? = null
    var user_name: String? = null
    var user_type: Int = 0
    fun getTypeName(): String {
        return when (user_type) {
            0 -> "注册用户"
            1 -> "教师"
            2 -> "学生"
            3 -> "家长"
            4 -> "代理商"
            else -> "未知用户"
        }
    }
}
