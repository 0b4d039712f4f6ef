package com.drabelia.mkbase.utils

import android.app.Activity
import android.text.InputFilter

/**
 * 即 InputUtils.MaxLengthToastFilter
 */
class MaxLengthToastFilter(maxLength: Int, context: Activity) :
    InputFilter by InputUtils.MaxLengthToastFilter(maxLength, context)
