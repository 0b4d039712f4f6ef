package com.brasavia.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout that draws a white rounded card with a soft grey shadow behind its children. The
 * padding leaves room for the shadow, so children sit on the card.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val shadowRadius = 6 * density
    private val cornerRadius = 8 * density
    private val cardRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(shadowRadius, 0f, 2 * density, Color.parseColor("#26000000"))
    }

    init {
        setWillNotDraw(false)
        // The shadow layer is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val inset = shadowRadius.toInt()
        setPadding(
            paddingLeft + inset, paddingTop + inset, paddingRight + inset, paddingBottom + inset
        )
    }

    override fun onDraw(canvas: Canvas) {
        cardRect.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, paint)
        super.onDraw(canvas)
    }
}
