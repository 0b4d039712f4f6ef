/*
 * Inflates a label-and-icon layout into itself and exposes the label text and the icon rotation as
 * two properties. Each property's setter pushes its value straight into the inflated view.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.word.R

class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var tagText: String = ""
        set(value) {
            field = value
            // The view is looked up on every set, so layout_tag_view must contain tv_tag.
            findViewById<TextView>(R.id.tv_tag).text = field
        }

    var tagImgRotation: Float = 0f
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_tag).rotation = field
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tag_view, this)
        // Reads the optional tagViewText XML attribute and recycles the array before the value is
        // applied.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TagView)
        val text = ta.getString(R.styleable.TagView_tagViewText)
        ta.recycle()
        // Only the label is shown; tagText keeps its default
        if (text != null) {
            findViewById<TextView>(R.id.tv_tag).text = text
        }
    }
}
