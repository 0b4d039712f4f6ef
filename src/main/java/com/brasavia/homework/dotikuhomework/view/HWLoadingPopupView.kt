/*
 * Shows a full-screen popup with a message label and two buttons, and reports the pressed button
 * through CompleteListener. Callers go through showLoading, which builds the popup, stores the
 * listener, binds the three views and then shows the popup. The fields written there are the only
 * state that the click handlers and setMessage read. Cancel reports 0 and confirm reports 1.
 */
package com.brasavia.homework.dotikuhomework.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.layout.IdRes2
import app.layout.LayoutIds
import com.coorchice.library.SuperTextView
import razerdp.basepopup.BasePopupWindow

class HWLoadingPopupView(context: Context?) : BasePopupWindow(context) {
    /**
     * Null until bindViews runs, so a setMessage call made before that changes nothing.
     */
    private var infoView: TextView? = null
    private var cancelView: SuperTextView? = null
    private var confirmView: SuperTextView? = null
    /**
     * Set only through the companion's setCompleteListener; while it is null, button clicks report
     * nothing.
     */
    private var completeListener: CompleteListener? = null

    init {
        // FILL gravity stretches the popup over the whole window instead of wrapping its content.
        setPopupGravity(Gravity.FILL)
        setBackgroundColor(Color.parseColor("#66000000"))
    }

    fun setMessage(text: String?) {
        infoView?.text = text
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(LayoutIds.layout_hw_loading)
        return view
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * onComplete receives 0 from the cancel button and 1 from the confirm button; no other value
     * is sent from this class.
     */
    interface CompleteListener {
        fun onComplete(value: Int)
    }

    /**
     * Looks up the label and both buttons in the layout from onCreateContentView and attaches the
     * click handlers, so clicks do nothing until this has run.
     */
    private fun bindViews() {
        infoView = findViewById<View>(IdRes2.stv_info) as TextView?
        cancelView = findViewById<View>(IdRes2.stv_cancel) as SuperTextView?
        cancelView?.setOnClickListener { onCancelClick(it) }
        confirmView = findViewById<View>(IdRes2.stv_confirm) as SuperTextView?
        confirmView?.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        val listener = completeListener
        listener?.onComplete(0)
    }

    private fun onConfirmClick(view: View) {
        val listener = completeListener
        listener?.onComplete(1)
    }

    companion object {
        /**
         * Lets Java callers write HWLoadingPopupView.showLoading(...) without going through
         * Companion.
         */
        @JvmStatic
        fun showLoading(context: Context?, completeListener: CompleteListener): HWLoadingPopupView {
            return create(context, completeListener)
        }

        private fun create(
            context: Context?,
            completeListener: CompleteListener
        ): HWLoadingPopupView {
            val loadingPopupView = HWLoadingPopupView(context)
            setCompleteListener(loadingPopupView, completeListener)
            // The listener is stored first, and the views are bound before showPopupWindow() is called.
            initView(loadingPopupView)
            loadingPopupView.showPopupWindow()
            return loadingPopupView
        }

        private fun setCompleteListener(
            loadingPopupView: HWLoadingPopupView,
            completeListener: CompleteListener
        ) {
            loadingPopupView.completeListener = completeListener
        }

        private fun initView(loadingPopupView: HWLoadingPopupView) {
            loadingPopupView.bindViews()
        }
    }

}
