/*
 * Null fails; otherwise the whole string must be 1, then a digit from 3 to 9, then nine digits.
 */
package com.drabelia.mkbase.utils

object PhoneUtils {

    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /**
     * 是否为 11 位手机号
     */
    @JvmStatic
    fun isValid(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
