package com.drabelia.mkbase.camera

import androidx.annotation.Keep

/**
 * 功    能：本地保存视频/选取视频的请求类
 */
@Keep
class VideoRequest(val maxDuration: Long, val objectkey:String, val bucketname:String)
