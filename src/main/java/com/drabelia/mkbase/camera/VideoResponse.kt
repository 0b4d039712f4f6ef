package com.drabelia.mkbase.camera

import androidx.annotation.Keep

/**
 * 功    能：返回视频文件大小，时长，格式等信息到业务层
 */
@Keep
class VideoResponse(
    var responseCode: String,
    var videoPath: String?="",
    var dur: String?="",
    var format: String?="",
    var definition: String?="",
    var md5: String?="",
    var objectkey:String?="",
    var bucketname:String?="")
