// Stand-in for PanelSwitchHelper's LinearContentContainer (not served on Maven Central).
package com.effective.android.panel.view.content

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.jlwx.student.R

/** The content part of a PanelSwitchLayout; `app:edit_view` names the input that opens the keyboard. */
class LinearContentContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val editViewId: Int

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.LinearContentContainer, defStyleAttr, 0)
        editViewId = t.getResourceId(R.styleable.LinearContentContainer_edit_view, NO_ID)
        t.recycle()
    }
}
