/*
 * Wraps a list of string ids in a holder with no behaviour of its own.
 */
package com.brasavia.lib_schoolmessage.home.notification_child

class NotificationIds(private val ids: List<String>)
