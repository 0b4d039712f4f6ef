package com.brasavia.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Titles of a ViewPager's pages for a CommonNavigator: the selected one blue and bold, the others
 * grey; a tap selects that page. showNewTip puts a red dot on the first title.
 */
class ViewPagerTitleAdapter(
    private val viewPager: ViewPager,
    private val titles: Array<String>
) : CommonNavigatorAdapter() {

    private var newTip = false

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return TitleView(context).apply {
            text = titles[index]
            showDot = newTip && index == 0
            setOnClickListener { viewPager.currentItem = index }
        }
    }

    // The selected title is told apart by its colour; no line is drawn under it.
    override fun getIndicator(context: Context): IPagerIndicator? = null

    fun showNewTip(show: Boolean) {
        newTip = show
        notifyDataSetChanged()
    }

    private class TitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
        var showDot = false
        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F54A45") }
        private val dotRadius = 3 * resources.displayMetrics.density

        init {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, 0, padding, 0)
            onDeselected(0, 0)
        }

        override fun onSelected(index: Int, totalCount: Int) {
            setTextColor(Color.parseColor("#1E88E5"))
            typeface = Typeface.DEFAULT_BOLD
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            setTextColor(Color.parseColor("#666666"))
            typeface = Typeface.DEFAULT
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (showDot) {
                // Just past the end of the text, at its top.
                val textEnd = (width + paint.measureText(text.toString())) / 2
                val top = (height - textSize) / 2
                canvas.drawCircle(textEnd + dotRadius, top + dotRadius, dotRadius, dotPaint)
            }
        }
    }
}
