package com.brasavia.browser.model

import androidx.annotation.Keep

/**
 * 网页 takeossvideo 调用的参数：选择或录制视频并上传到 OSS
 */
@Keep
class TakeOssVideoModel {
    // 0 从相册选择，1 录制
    var source: Int = 0
    var maxDuration: Long = 30 * 60 //单位秒
    var objectkey: String = ""
    var bucketname: String = ""
}
