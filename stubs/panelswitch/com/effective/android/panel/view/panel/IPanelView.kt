// Stand-in for PanelSwitchHelper's IPanelView (not served on Maven Central).
package com.effective.android.panel.view.panel

/** A panel, as the panel listener receives it. */
interface IPanelView {
    /** The id of the view whose click opens this panel. */
    fun getBindingTriggerViewId(): Int
}
