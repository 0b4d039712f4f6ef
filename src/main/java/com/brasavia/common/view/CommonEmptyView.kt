/*
 * Shows an empty-state or error-state panel made of a tip text, an icon, an optional detail line
 * and an optional retry button, inflated from a layout picked by ThemeColors.isTeacher().
 * setLayoutId binds the child views that every other method writes to, so init calls it first;
 * calling it again swaps the layout and its pair of icons. setTipText shows the empty icon, while
 * setErrorText and setThrowable show the error icon, and each wires the retry button to its own
 * callback. Separately, onEmpty and onError store receiver lambdas that notifyRetry and
 * notifyError later invoke with this view.
 */
package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.coorchice.library.SuperTextView
import com.brasavia.common.R
import com.brasavia.common.config.ThemeColors
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.toMessage

class CommonEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in setLayoutId; reading these before it runs throws, which is why init calls it.
     */
    private lateinit var tipText: TextView
    private lateinit var tipImageView: ImageView
    /**
     * Nullable because findViewById returns null when the inflated layout lacks that id; the
     * setters then skip that view.
     */
    private var retryButton: SuperTextView? = null
    private var emptyContentText: TextView? = null

    /**
     * A receiver lambda of type CommonEmptyView.() -> Unit is assignable to (CommonEmptyView) ->
     * Unit, so onEmpty and onError can store their blocks here.
     */
    private var retryListener: ((CommonEmptyView) -> Unit)? = null
    private var errorListener: ((CommonEmptyView, Throwable) -> Unit)? = null

    @DrawableRes
    private var tipIconRes: Int = 0

    @DrawableRes
    private var errorIconRes: Int = 0

    private var defaultTipText: String = ""

    /**
     * Delegating to this(context) runs init first, so the views are already inflated when
     * setTipText fills them.
     */
    constructor(context: Context, text: String, tipImage: Boolean = true) : this(context) {
        setTipText(text, tipImage)
    }

    init {
        tipIconRes = if (ThemeColors.isTeacher()) R.drawable.common_default else R.drawable.icon_no_data
        errorIconRes = if (ThemeColors.isTeacher()) R.drawable.common_fail else R.drawable.icon_no_data
        setLayoutId(
            if (ThemeColors.isTeacher()) R.layout.layout_empty_view_teacher else R.layout.layout_empty_view_student,
            tipIconRes, errorIconRes
        )
    }

    private fun runTipCallback(callback: (() -> Unit)?, view: View) {
        callback?.invoke()
    }

    fun setTextAndImage(text: String, @DrawableRes imageRes: Int, width: Int? = null, height: Int? = null) {
        tipText.text = text
        tipImageView.setImageResource(imageRes)
        if (width != null && height != null) {
            val lp = tipImageView.layoutParams as LayoutParams
            lp.width = width
            lp.height = height
            tipImageView.layoutParams = lp
        }
    }

    /**
     * Omitted text falls back to defaultTipText. The retry button shows only when callback is
     * non-null and keeps its current label when btnText is null. The detail line shows only for
     * non-empty emptyContentTips.
     */
    fun setTipText(
        text: String = defaultTipText,
        tipImage: Boolean = true,
        btnText: String? = null,
        emptyContentTips: String? = null,
        callback: (() -> Unit)? = null,
    ) {
        tipText.text = text
        tipImageView.setImageResource(tipIconRes)
        tipImageView.applyVisibility(tipImage)

        emptyContentText?.let {
            it.applyVisibility(emptyContentTips.isNullOrEmpty().not())
            it.text = emptyContentTips
        }

        retryButton?.let {
            it.applyVisibility(callback != null)
            it.text = btnText ?: it.text
            it.setOnClickListener { view -> runTipCallback(callback, view) }
        }
    }

    private fun runRetryCallback(callback: (() -> Unit)?, view: View) {
        callback?.invoke()
    }

    fun notifyRetry() = retryListener?.invoke(this)

    fun notifyError(error: Throwable) = errorListener?.invoke(this, error)

    fun onEmpty(block: CommonEmptyView.() -> Unit): CommonEmptyView {
        retryListener = block
        return this
    }

    fun onError(block: CommonEmptyView.(Throwable) -> Unit): CommonEmptyView {
        errorListener = block
        return this
    }

    fun setThrowable(error: Throwable) {
        setErrorText(error.toMessage())
    }

    /**
     * Unlike setTipText, this leaves the detail line and the button label as they were, so values
     * from an earlier setTipText call remain visible.
     */
    fun setErrorText(error: String, callback: (() -> Unit)? = null) {
        tipText.text = error
        tipImageView.setImageResource(errorIconRes)
        retryButton?.let {
            it.applyVisibility(callback != null)
            it.setOnClickListener { view -> runRetryCallback(callback, view) }
        }
    }

    fun setLayoutId(@LayoutRes layoutId: Int, @DrawableRes tipIconRes: Int, @DrawableRes errorIconRes: Int) {
        // Clearing first makes a second call replace the old layout instead of stacking a new one
        // under it.
        removeAllViews()
        // With this as root, the layout's views attach directly under this view.
        LayoutInflater.from(context).inflate(layoutId, this)
        tipText = findViewById(R.id.tipText)
        tipImageView = findViewById(R.id.tipImageView)
        retryButton = findViewById(R.id.btn_retry)
        emptyContentText = findViewById(R.id.tvEmptyContent)
        this.tipIconRes = tipIconRes
        this.errorIconRes = errorIconRes
    }
}
