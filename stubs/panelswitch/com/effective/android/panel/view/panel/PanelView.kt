// Stand-in for PanelSwitchHelper's PanelView (not served on Maven Central).
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jlwx.student.R

/** One panel in a PanelContainer; `app:panel_triggerView` names the view whose click opens it. */
class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IPanelView {

    private val triggerViewId: Int

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.PanelView, defStyleAttr, 0)
        triggerViewId = t.getResourceId(R.styleable.PanelView_panel_triggerView, NO_ID)
        t.recycle()
    }

    override fun getBindingTriggerViewId(): Int = triggerViewId
}
