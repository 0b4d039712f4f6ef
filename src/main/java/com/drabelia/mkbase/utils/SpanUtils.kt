/*
 * Builds styled text in segments: append records the range of the text just added, each style call
 * attaches a span to that range, and create assigns the result to the optional TextView and
 * returns it. Styles reach only the latest segment, so they must follow its append.
 */
package com.drabelia.mkbase.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * 富文本构建：append 开始新的一段，其后的 set 方法作用于这一段，create 设置到 TextView
 */
class SpanUtils private constructor(private val textView: TextView?) {

    private val builder = SpannableStringBuilder()
    /**
     * start and end bound the latest appended segment; both begin at 0, so styles set before any
     * append are skipped.
     */
    private var start = 0
    private var end = 0

    companion object {
        @JvmStatic
        fun with(textView: TextView?): SpanUtils = SpanUtils(textView)
    }

    fun append(text: CharSequence?): SpanUtils {
        start = builder.length
        // Null appends nothing, which leaves start equal to end, so the styles that follow are
        // dropped.
        builder.append(text ?: "")
        end = builder.length
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = setSpan(ForegroundColorSpan(color))

    fun setFontColor(@ColorInt color: Int): SpanUtils = setForegroundColor(color)

    /**
     * 字号，单位 px
     */
    fun setFontSize(size: Int): SpanUtils = setSpan(AbsoluteSizeSpan(size))

    fun setBold(): SpanUtils = setSpan(StyleSpan(Typeface.BOLD))

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils {
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        return setSpan(clickSpan)
    }

    fun create(): SpannableStringBuilder {
        // The builder is returned as well, so the result can be used even when no TextView was
        // given.
        textView?.text = builder
        return builder
    }

    private fun setSpan(span: Any): SpanUtils {
        // Exclusive-exclusive keeps text inserted at either edge outside the span; after "hi" then
        // "ab", the span covers 2 to 4.
        if (end > start) builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
