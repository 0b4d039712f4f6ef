// Stand-in for PanelSwitchHelper's listener and scroll-measurer DSL builders, under the shrunk member names the code calls (not served on Maven Central).
package com.effective.android.panel.interfaces

import com.effective.android.panel.view.panel.IPanelView

/** `addPanelChangeListener { c {…}; g {…}; a {…} }`. */
class OnPanelChangeListenerBuilder {
    internal var onKeyboard: (() -> Unit)? = null
    internal var onPanel: ((IPanelView?) -> Unit)? = null
    internal var onNone: (() -> Unit)? = null

    /** onKeyboard: the keyboard opened. */
    fun c(block: () -> Unit) {
        onKeyboard = block
    }

    /** onPanel: a panel opened. */
    fun g(block: (IPanelView?) -> Unit) {
        onPanel = block
    }

    /** onNone: neither keyboard nor panel is open any more. */
    fun a(block: () -> Unit) {
        onNone = block
    }
}

/** `addContentScrollMeasurer { c { distance -> … }; d { viewId } }`. */
class ContentScrollMeasurerBuilder {
    internal var scrollDistance: ((Int) -> Int)? = null
    internal var scrollViewId: (() -> Int)? = null

    /** getScrollDistance: how far the view scrolls when the panel takes this much height. */
    fun c(block: (Int) -> Int) {
        scrollDistance = block
    }

    /** getScrollViewId: the view that scrolls. */
    fun d(block: () -> Int) {
        scrollViewId = block
    }
}
