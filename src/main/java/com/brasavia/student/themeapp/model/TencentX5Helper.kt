/*
 * Reports whether QbSdk says the X5 core has been initialised.
 */
package com.brasavia.student.themeapp.model

import com.tencent.smtt.sdk.QbSdk

object TencentX5Helper {

    /**
     * 腾讯X5内核是否已加载可用
     */
    fun getTBSState(): Boolean {
        return QbSdk.isTbsCoreInited()
    }
}
