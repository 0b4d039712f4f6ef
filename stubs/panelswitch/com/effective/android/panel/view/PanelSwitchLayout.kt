// Stand-in for PanelSwitchHelper's PanelSwitchLayout (not served on Maven Central).
package com.effective.android.panel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The vertical box that holds a content container (above) and a PanelContainer (below); a shown
 * panel takes its height from the content, the way the soft keyboard does in adjustResize.
 */
class PanelSwitchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }
}
