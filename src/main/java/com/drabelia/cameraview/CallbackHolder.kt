/*
 * Holds two nullable global callbacks, each taking data and message strings.
 */
package com.drabelia.cameraview

/**
 * 统一存储回调函数
 */
object CallbackHolder {
    var primaryCallback: ((data: String, msg: String) -> Unit)? = null
    var secondaryCallback: ((data: String, msg: String) -> Unit)? = null
}
