/*
 * Nests a DecimalFilter that forwards every InputFilter call to an InputUtils.DecimalFilter built
 * with the same arguments.
 */
package com.drabelia.mkbase.utils

import android.text.InputFilter

object InputFilterUtils {

    /**
     * 即 InputUtils.DecimalFilter
     */
    class DecimalFilter(maxValue: Float, decimalDigits: Int) :
        InputFilter by InputUtils.DecimalFilter(maxValue, decimalDigits)
}
