/*
 * Declares a ConstraintLayout subclass whose only member is an optional no-argument callback,
 * which stays null until a caller assigns one.
 */
package com.brasavia.word.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

@SuppressLint("ViewConstructor")
class BookSelectGuideView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    var finishCallback: (() -> Unit)? = null


}
