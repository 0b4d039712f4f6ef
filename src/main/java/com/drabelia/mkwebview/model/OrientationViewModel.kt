package com.drabelia.mkwebview.model

import androidx.lifecycle.ViewModel

/**
 * 网页要求的横竖屏支持，按 Activity 共享，重建后仍保留
 */
class OrientationViewModel : ViewModel() {
    // 网页通过 orientation 消息开启"supportRotation"后为 true
    var supportRotation: Boolean = false

    fun isSupportRotation(): Boolean = supportRotation
}
