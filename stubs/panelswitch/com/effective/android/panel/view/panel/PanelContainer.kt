// Stand-in for PanelSwitchHelper's PanelContainer (not served on Maven Central).
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds the PanelViews; shown, with one of them, only while a panel is open. */
class PanelContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val panels: List<PanelView>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<PanelView>()
}
