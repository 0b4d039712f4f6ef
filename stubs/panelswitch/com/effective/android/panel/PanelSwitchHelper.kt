// Stand-in for PanelSwitchHelper (not served on Maven Central).
package com.effective.android.panel

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.ContentScrollMeasurerBuilder
import com.effective.android.panel.interfaces.OnPanelChangeListenerBuilder
import com.effective.android.panel.view.content.LinearContentContainer
import com.effective.android.panel.view.panel.PanelContainer
import com.effective.android.panel.view.panel.PanelView

/**
 * Switches the Fragment's PanelSwitchLayout between nothing open, the soft keyboard (its input
 * focused) and one of its panels (opened by the panel's trigger view; a second click goes to the
 * keyboard). When a panel opens, the measured view scrolls by the distance its measurer gives.
 */
class PanelSwitchHelper private constructor(private val builder: Builder) {
    private val root: View = builder.fragment.requireView()
    private val content: LinearContentContainer = find(root, LinearContentContainer::class.java)
    private val panelContainer: PanelContainer = find(root, PanelContainer::class.java)
    private val edit: EditText? = root.findViewById(content.editViewId)
    private val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    /** null: nothing open; KEYBOARD; or the open PanelView. */
    private var state: Any? = null

    init {
        for (panel in panelContainer.panels) {
            root.findViewById<View>(panel.getBindingTriggerViewId())?.setOnClickListener {
                if (state === panel) toKeyboard() else toPanel(panel)
            }
        }
        edit?.setOnClickListener { toKeyboard() }
        edit?.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) toKeyboard() }
        showPanel(null)
    }

    /** Closes an open keyboard or panel and returns true, else false. */
    fun hookSystemBackByPanelSwitcher(): Boolean {
        if (state == null) return false
        resetState()
        return true
    }

    /** Closes the keyboard and any panel. */
    fun resetState() {
        if (state == null) return
        state = null
        hideKeyboard()
        showPanel(null)
        edit?.clearFocus()
        log("none")
        builder.listeners.forEach { it.onNone?.invoke() }
    }

    private fun toKeyboard() {
        if (state === KEYBOARD) return
        state = KEYBOARD
        showPanel(null)
        edit?.let {
            it.requestFocus()
            imm.showSoftInput(it, 0)
        }
        log("keyboard")
        builder.listeners.forEach { it.onKeyboard?.invoke() }
    }

    private fun toPanel(panel: PanelView) {
        if (state === panel) return
        state = panel
        hideKeyboard()
        showPanel(panel)
        log("panel")
        builder.listeners.forEach { it.onPanel?.invoke(panel) }
        if (builder.contentScrollOutside) {
            // The panel's height is known once the container, just made visible, has been laid out.
            panelContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, bottom: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    v.removeOnLayoutChangeListener(this)
                    scrollContent(v.height)
                }
            })
        }
    }

    private fun scrollContent(panelHeight: Int) {
        for (measurer in builder.measurers) {
            val view = root.findViewById<View>(measurer.scrollViewId?.invoke() ?: View.NO_ID) ?: continue
            val distance = measurer.scrollDistance?.invoke(panelHeight) ?: panelHeight
            if (distance > 0) view.scrollBy(0, distance)
        }
    }

    private fun showPanel(panel: PanelView?) {
        panelContainer.visibility = if (panel == null) View.GONE else View.VISIBLE
        for (p in panelContainer.panels) p.visibility = if (p === panel) View.VISIBLE else View.GONE
    }

    private fun hideKeyboard() {
        imm.hideSoftInputFromWindow(root.windowToken, 0)
    }

    private fun log(what: String) {
        if (builder.logTrack) Log.d("PanelSwitchHelper", what)
    }

    /** For a Fragment whose view holds the PanelSwitchLayout. */
    class Builder(internal val fragment: Fragment) {
        internal var logTrack = true
        internal var contentScrollOutside = true
        internal val listeners = ArrayList<OnPanelChangeListenerBuilder>()
        internal val measurers = ArrayList<ContentScrollMeasurerBuilder>()

        /** Log each switch. */
        fun logTrack(enable: Boolean): Builder = apply { logTrack = enable }

        fun addPanelChangeListener(block: OnPanelChangeListenerBuilder.() -> Unit): Builder =
            apply { listeners.add(OnPanelChangeListenerBuilder().apply(block)) }

        fun addContentScrollMeasurer(block: ContentScrollMeasurerBuilder.() -> Unit): Builder =
            apply { measurers.add(ContentScrollMeasurerBuilder().apply(block)) }

        /** Whether measured views scroll when a panel opens. */
        fun contentScrollOutsideEnable(enable: Boolean): Builder = apply { contentScrollOutside = enable }

        fun build(): PanelSwitchHelper = PanelSwitchHelper(this)
    }

    private companion object {
        val KEYBOARD = Any()

        fun <T : View> find(view: View, type: Class<T>): T =
            findOrNull(view, type) ?: throw IllegalStateException("no ${type.simpleName} in the fragment's view")

        fun <T : View> findOrNull(view: View, type: Class<T>): T? {
            if (type.isInstance(view)) return type.cast(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) findOrNull(view.getChildAt(i), type)?.let { return it }
            }
            return null
        }
    }
}
