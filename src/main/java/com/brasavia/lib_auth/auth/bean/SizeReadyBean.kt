/*
 * Holds a state code, two sizes, an id string, an info string and a nested width/height pair, all
 * defaulted to zero or empty.
 */
package com.brasavia.lib_auth.auth.bean

import androidx.annotation.Keep

@Keep
class SizeReadyBean {
    var state: Int = 0
    var fwidth: Int = 0
    var fheight: Int = 0
    var appid: String = ""
    var sdkView: SdkView = SdkView()
    var info: String = ""

    /**
     * As an inner class, every SdkView keeps a reference to the SizeReadyBean that created it.
     */
    @Keep
    inner class SdkView {
        var height: Int = 0
        var width: Int = 0
    }
}
