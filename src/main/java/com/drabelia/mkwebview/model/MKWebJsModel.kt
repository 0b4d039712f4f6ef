/*
 * Mutable holder of parameters with defaults. @Keep stops shrinking tools from removing or
 * renaming the class and its members.
 */
package com.drabelia.mkwebview.model

import androidx.annotation.Keep

/**
 * <pre>
 * desc   : Js传参 pointJs本地响应类
 * </pre>
 */
@Keep
class MKWebJsModel {

    var url: String = ""

    var source: Int = 0

    //照片编辑
    var edit: Boolean = false
    var landscape: Boolean = false
    var fromurl: String = ""
    var tourl: String = ""
    var maxCount: Int = 1
    var uploadtooss: Boolean = false
    var autoConfirm: Boolean = true

    /**
     * 30 * 60 gives 1800 seconds, which is 30 minutes.
     */
    var maxDuration: Int = 30 * 60 //单位秒
    /**
     * 100 * 1024 * 1024 gives 104,857,600 bytes, which is 100 MiB.
     */
    var maxFileSize: Int = 100 * 1024 * 1024 //单位B

    var objectkey: String = "Android/test/测试不转换.mp4"
    var objectDir: String = "Android/test/"
    var bucketname: String = "example-bucket"
    var host: String = ""
}
