/*
 * Holder for a push payload's type and sender; both stay null when absent.
 */
package com.brasavia.lib_schoolmessage.push.model

/**
 * 推送消息内容，例如 {"type":"chat","sender":"教师id"}
 */
class PushMessageModel {
    var type: String? = null
    var sender: String? = null
}
