/*
 * Compound view that inflates layout_tag_view into itself and shows a text label with an icon. The
 * first text can come from the tagViewText XML attribute. Later changes go through tagText and
 * tagImgRotation, whose setters write straight to the child views.
 */
package com.brasavia.homework.stuhomeworklist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.homework.core.R

class TagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * This field is not filled from the XML attribute, so it stays empty even when init has put
     * text on tv_tag.
     */
    var tagText: String = ""
        /**
         * 标签文字
         * @param tagText 标签文字
         */
        set(tagText) {
            field = tagText
            (findViewById<View>(R.id.tv_tag) as TextView).text = tagText
        }

    var tagImgRotation: Float = 0f
        set(tagImgRotation) {
            field = tagImgRotation
            (findViewById<View>(R.id.iv_tag) as ImageView).rotation = tagImgRotation
        }

    init {
        // Inflation must come first, because tv_tag and iv_tag, which are found below and in the
        // setters, come from this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_tag_view, this)
        context.obtainStyledAttributes(attrs, R.styleable.TagView).apply {
            val text = getString(R.styleable.TagView_tagViewText)
            recycle()
            // The text is applied only when the attribute is set; otherwise tv_tag keeps the text
            // from the layout.
            text?.let { (findViewById<View>(R.id.tv_tag) as TextView).text = it }
        }
    }
}
