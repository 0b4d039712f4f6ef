package com.brasavia.browser.model

import androidx.annotation.Keep

/**
 * 网页 takeossrecord 调用的参数：录音并上传到 OSS
 */
@Keep
class TakeOssRecordModel {
    var maxDuration: Int = 30 * 60 //单位秒
    var objectkey: String = ""
    var bucketname: String = ""
}
