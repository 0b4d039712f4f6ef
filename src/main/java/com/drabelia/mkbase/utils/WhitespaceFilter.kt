package com.drabelia.mkbase.utils

import android.text.InputFilter

/**
 * 即 InputUtils.WhitespaceFilter
 */
class WhitespaceFilter : InputFilter by InputUtils.WhitespaceFilter()
