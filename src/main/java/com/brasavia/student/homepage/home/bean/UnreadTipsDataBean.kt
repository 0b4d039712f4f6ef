/*
 * Holds unread-status values as mutable fields, each starting empty or at zero.
 */
package com.brasavia.student.homepage.home.bean

class UnreadTipsDataBean {
    var existUnRead: String = ""
    var unReadCount: Int = 0
    var unReadIntCount: Int = 0
    /** 公告未读数量  */
    var unReadNoticeCount: Int = 0
}
