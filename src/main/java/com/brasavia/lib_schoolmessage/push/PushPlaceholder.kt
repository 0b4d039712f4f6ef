package com.brasavia.lib_schoolmessage.push

class PushPlaceholder
