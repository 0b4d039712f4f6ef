/*
 * Maps a server notification row into the item model shown in the notification list. convert
 * copies the shared fields, then, depending on the service type, parses a JSON string into the
 * nested NoticeBean. NoticeBean holds the content, images, audio, link and service name and
 * colour.
 */
package com.brasavia.lib_schoolmessage.home.notification_child.bean

import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.TimeUtil

/**
 *
 *<p>描述：通知列表数据显示类
 */
class NotificationBean {
  var id = 0
  var noticeId: String? = null //通知id
  var title //标题
      : String? = null
  var message //消息摘要
      : String? = null
  var tea_avatar: String? = null
  var isRead //是否已读
      = false
  var type = 0
  var time //消息时间
      : Long = 0
  var isExpandable: Boolean? = null //列表是否可展开
  /**
   * Set only by convert for service types 6 and 9, and only when parsing gives a non-null result;
   * otherwise it stays null.
   */
  var noticeBean: NoticeBean? = null

  /**
   * Filled by Gson parsing, so its field names are matched against the keys of the JSON text in
   * body or ext_parameters.
   */
  inner class NoticeBean {
    var content = ""

    var type: String? = null

    var images = ArrayList<String>()

    var audioPath: String? = null

    var audioLength = 0
    var url: String? = null

    /**
     * 服务名称
     */
    var serviceName: String? = null

    /**
     * 服务颜色
     */
    var serviceColor: String? = null
  }

  val url: String
    get() {
      val content = if (noticeBean == null) message else noticeBean!!.content
      return ""
    }

  /**
   * 从文本中截取url，并去掉/n、/r之后的内容
   */
  private fun doCheckUrl(url: String): String {
    var s = ""
    if (url.substring(url.indexOf("https://")).also { s = it }.isEmpty()) {
      s = url.substring(url.indexOf("http://"))
    }
    if (s.isNotEmpty()) {
      if (s.contains("/n")) {
        s = s.substring(0, s.indexOf("/n"))
      }
      if (s.contains("/r")) {
        s = s.substring(0, s.indexOf("/r"))
      }
      return s
    }
    return ""
  }

  companion object {
    /**
     * The raw body is copied into message before any parsing, so message keeps the body string for
     * every type, even when it is also parsed.
     */
    fun convert(messageResponseBean: NotificationRowsBean): NotificationBean {
      val notificationInfo = NotificationBean()
      notificationInfo.id = messageResponseBean.id
      notificationInfo.noticeId = messageResponseBean.notice_id
      notificationInfo.title = messageResponseBean.title
      notificationInfo.type = messageResponseBean.service_type
      notificationInfo.time = messageResponseBean.gmt_create
      notificationInfo.message = messageResponseBean.body

      // Type 6 carries the notice JSON in body, and type 9 carries it in ext_parameters. Any other
      // type leaves noticeBean null, and a null source string skips parsing.
      if (messageResponseBean.service_type == 6) {
        val noticeBean = messageResponseBean.body?.let {
          GsonUtil.fromJson(
            it,
            NoticeBean::class.java
          )
        }
        if (noticeBean != null) {
          notificationInfo.noticeBean = noticeBean
        }
      } else if (messageResponseBean.service_type == 9) {
        val noticeBean = messageResponseBean.ext_parameters?.let {
          GsonUtil.fromJson(
            it,
            NoticeBean::class.java
          )
        }
        if (noticeBean != null) {
          // Only a non-empty url is passed through TimeUtil.formatUrl; a null or empty url is kept
          // as it is.
          if (!noticeBean.url.isNullOrEmpty()) {
            noticeBean.url = TimeUtil.formatUrl(noticeBean.url)
          }
          notificationInfo.noticeBean = noticeBean
        }
      }
      notificationInfo.tea_avatar = messageResponseBean.tea_avatar
      // Only the value 1 counts as read; 0 or any other number gives false.
      notificationInfo.isRead = messageResponseBean.is_read == 1
      return notificationInfo
    }
  }
}
