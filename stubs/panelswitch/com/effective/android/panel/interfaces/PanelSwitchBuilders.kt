// Stand-in for PanelSwitchHelper's listener and scroll-measurer DSL builders (not served on Maven Central).
package com.effective.android.panel.interfaces

import com.effective.android.panel.view.panel.IPanelView

/** `addPanelChangeListener { onKeyboard {…}; onPanel {…}; onNone {…} }`. */
class OnPanelChangeListenerBuilder {
    internal var onKeyboard: (() -> Unit)? = null
    internal var onPanel: ((IPanelView?) -> Unit)? = null
    internal var onNone: (() -> Unit)? = null

    /** The keyboard opened. */
    fun onKeyboard(block: () -> Unit) {
        onKeyboard = block
    }

    /** A panel opened. */
    fun onPanel(block: (IPanelView?) -> Unit) {
        onPanel = block
    }

    /** Neither keyboard nor panel is open any more. */
    fun onNone(block: () -> Unit) {
        onNone = block
    }
}

/** `addContentScrollMeasurer { getScrollDistance { distance -> … }; getScrollViewId { viewId } }`. */
class ContentScrollMeasurerBuilder {
    internal var scrollDistance: ((Int) -> Int)? = null
    internal var scrollViewId: (() -> Int)? = null

    /** How far the view scrolls when the panel takes this much height. */
    fun getScrollDistance(block: (Int) -> Int) {
        scrollDistance = block
    }

    /** The view that scrolls. */
    fun getScrollViewId(block: () -> Int) {
        scrollViewId = block
    }
}
