/*
 * A full-screen overlay showing a loading message over the top activity's content view, optionally
 * cancellable by tapping. The companion's addToActivity builds the view, tags it with its content
 * container's hash and records a weak reference in viewRefs; dismissByTag and dismissAllViews walk
 * those references and call dismiss, which detaches the view. With a CancelListener a tap opens a
 * confirmation popup whose OK button dismisses every overlay sharing this tag and then calls
 * onCancel; without one, all touches are swallowed.
 */
package com.drabelia.mkbase.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.R
import com.drabelia.mkbase.ext.getString2
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.utils.ActivityUtils
import java.lang.ref.WeakReference

/**
 * 通用提示view（可取消）
 */
@SuppressLint("ClickableViewAccessibility")
class CommonLoadView(context: Context, tipString: String?,
                     tipColor: Int,
                     private var listener: CancelListener?) : LinearLayout(context) {

    init {
        val container = LayoutInflater.from(context)
            .inflate(R.layout.layout_common_load_view, this)
        val loadingTip: TextView = container.findViewById(R.id.loading_text)
        // Null or empty tip text hides the message line; the colour is only applied when it is
        // shown.
        if (TextUtils.isEmpty(tipString)) loadingTip.visibility = View.GONE
        else {
            loadingTip.visibility = View.VISIBLE
            loadingTip.text = tipString
            loadingTip.setTextColor(tipColor)
        }
        //加载提示
        val tipView: TextView = container.findViewById(R.id.loading_text_tip)
        // The cancel hint is shown only when the overlay can be cancelled.
        tipView.visibility = if (listener != null) View.VISIBLE else View.GONE
        if (listener != null) {
            setOnClickListener {
                // The listener is copied before dismissByTag because dismiss() sets it to null;
                // reading it afterwards would skip onCancel.
                popup = context.showConfirmPopup(message = "是否取消",
                    okDialogBtn = {
                        val cancelListener = listener
                        dismissByTag(tag)
                        cancelListener?.onCancel()
                    })
            }
        } else {
            // 拦截触摸，阻止点击穿透到下层
            setOnTouchListener { _, _ ->
                true
            }
        }
    }

    /**
     * Kept so dismiss() can close a confirmation popup that is still open.
     */
    private var popup: BasePopupView? = null

    /**
     * 消失
     */
    fun dismiss() {
        // Cleared first, so a confirmation confirmed after this overlay was dismissed finds no
        // listener and calls nothing.
        listener = null
        popup?.dismiss()
        // Does nothing if already detached; the weak reference stays in viewRefs until
        // dismissAllViews clears the list.
        val decor = parent as? ViewGroup
        decor?.removeView(this@CommonLoadView)
    }

    interface CancelListener {
        fun onCancel()
    }

    companion object LoadViewCompanion {

        /**
         * Weak references let removed overlays be garbage collected; a collected entry yields null
         * from get().
         */
        private val viewRefs: MutableList<WeakReference<CommonLoadView>> = arrayListOf()

        @ColorInt
        private var tipColor: Int = "#00CAAF".parseColor()

        /**
         * 设置默认提示颜色
         */
        fun setDefaultTipColor(@ColorInt color: Int) {
            this.tipColor = color
        }

        /**
         * 按tag清空
         */
        fun dismissByTag(tag: Any) {
            // Collected entries give null and never match, since the tag passed in is non-null.
            viewRefs.forEach {
                val view = it.get()
                if (view?.tag == tag) {
                    it.get()?.dismiss()
                }
            }
        }

        /**
         * 全部消失
         */
        @JvmStatic
        fun dismissAllViews() {
            viewRefs.forEach {
                it.get()?.dismiss()
            }
            // Clearing also drops references to overlays already dismissed by tag.
            viewRefs.clear()
        }

        /**
         * 显示蒙层提示
         */
        @JvmStatic
        fun show(): CommonLoadView? {
            return addToActivity()
        }

        /**
         * 显示蒙层提示
         */
        @JvmStatic
        fun showWithTip(tipString: String): CommonLoadView? {
            return addToActivity(tipString)
        }

        /**
         * 显示蒙层提示并添加到页面
         */
        fun addToActivity(
            tipString: String = R.string.loadViewTipString.getString2(),
            @ColorInt tipColor: Int = this.tipColor,
            listener: CancelListener? = null,
        ): CommonLoadView? {
            // Returns null, adding nothing, when there is no top activity, it is finishing or
            // destroyed, or it has no content view.
            val currentActivity = ActivityUtils.getTopActivity() ?: return null
            if (currentActivity.isDestroyed || currentActivity.isFinishing) return null
            val decor = currentActivity.window?.findViewById<ViewGroup>(android.R.id.content)
                ?: return null
            val loadingView = CommonLoadView(currentActivity, tipString, tipColor, listener)
            // Every overlay on the same content container gets this tag, so dismissByTag from one
            // of them removes all of them.
            loadingView.tag = decor.hashCode()
            decor.addView(loadingView)
            viewRefs.add(WeakReference(loadingView))
            return loadingView
        }
    }

}
