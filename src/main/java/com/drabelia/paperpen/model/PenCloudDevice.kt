/*
 * Cloud record of a pen and its owner; mac is derived lazily from penId the first time it is read
 * while empty.
 */
package com.drabelia.paperpen.model

import androidx.annotation.Keep

@Keep
class PenCloudDevice(
    var initial: String = ""
    , var penId: String = ""
    , var pinYin: String = ""
    , var schoolId: String = ""
    , var userId: String = ""
    , var userName: String = ""
    , var userRealname: String = ""
) {
    var onLine = false
    var mac: String = ""
        get() {
            if (field.isEmpty()) field = macAddressLike(penId)
            return field
        }
        private set

    //将11223344556600FF设备编号转化成11:22:33:44:55:66:00:FF
    private fun macAddressLike(penId: String): String {
        // Example: "A1B2C3" becomes "A1:B2:C3"; an id that already has a colon, or has odd length,
        // is returned unchanged.
        if (!penId.contains(":") && penId.length % 2 == 0) return ArrayList<String>()
            .apply {
                (penId.indices step 2).forEach { add(penId.substring(it, it + 2)) }
            }.joinToString(":")
        return penId
    }
}
