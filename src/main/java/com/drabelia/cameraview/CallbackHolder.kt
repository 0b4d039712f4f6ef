package com.drabelia.cameraview

/**
 * 统一存储回调函数
 */
object CallbackHolder {
    /**
     * Setters are private, so both callbacks stay null unless assigned inside this object.
     */
    var primaryCallback: ((data: String, msg: String) -> Unit)? = null
        private set
    var secondaryCallback: ((data: String, msg: String) -> Unit)? = null
        private set
}
