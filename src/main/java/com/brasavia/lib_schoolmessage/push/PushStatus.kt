package com.brasavia.lib_schoolmessage.push

class PushStatus(
  val status: Boolean?
)
