/*
 * Renders a row of SuperTextView buttons that act as a single-choice segmented control.
 * setButtonCount rebuilds the buttons and selects the first one; it is called from init with the
 * comma-separated button_text attribute, or later by callers. Each button's isSelected flag is the
 * only record of the selection: selectPos reads it back, and writing selectPos restyles every
 * button. A click sets selectPos, notifies mListener and moves any attached ViewPager, while that
 * pager's page changes write selectPos back, so both stay in step.
 */
package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.resource.R
import com.coorchice.library.SuperTextView
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize

class CustomRadioGroup @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener,
    View.OnLongClickListener {
    private var viewPager: ViewPager? = null
    private var buttons = arrayListOf<SuperTextView>()
    var mListener: OnButtonSelectListener? = null

    private var textSize = 0f

    fun setButtonCount(vararg names: String) {
        buttons.clear()
        removeAllViews()
        val paddingCenter = getDimenPixelSize(R.dimen.dp_14)
        for (i in names.indices) {
            val superTextView = SuperTextView(mContext)
            val text = names[i]
            superTextView.text = text
            superTextView.setPadding(paddingCenter, 0, paddingCenter, 0)
            superTextView.gravity = Gravity.CENTER
            superTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            superTextView.layoutParams =
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The tag is the button's index in buttons, and onClick and onLongClick cast it back
            // to Int as the position.
            superTextView.tag = i
            superTextView.setCorner(getDimenPixelSize(R.dimen.dp_6).toFloat())
            superTextView.setStrokeColor(selectColor)
            superTextView.setOnClickListener(this)
            superTextView.setOnLongClickListener(this)
            buttons.add(superTextView)
            addView(superTextView)
        }
        // Styles every button with the first one selected. With no names, the setter's range check
        // makes this do nothing, and selectPos then reads -1.
        selectPos = 0
    }

    /**
     * Setting this only changes the stroke on existing buttons; fill and text colours take the new
     * value the next time selectPos is written.
     */
    var selectColor: Int = 0
        set(value) {
            field = value
            buttons.forEach { it.setStrokeColor(value)}
        }

    var completeColor: Int = 0

    /**
     * A selected button is filled with selectColor, shows completeColor text and has no stroke.
     * Unselected buttons invert this and get a 1dp selectColor stroke. Index 0 enables its left
     * corners, the last index its right corners, and middle buttons get a corner radius of 0.
     */
    private fun initStyle(
        button: SuperTextView,
        index: Int,
        total: Int,
        isSelect: Boolean
    ) {
        button.setSelected(isSelect)
        button.setSolid(if (isSelect) selectColor else completeColor)
        if (index == 0) {
            button.setLeftTopCornerEnable(true)
            button.setLeftBottomCornerEnable(true)
        } else if (index == total - 1) {
            button.setRightTopCornerEnable(true)
            button.setRightBottomCornerEnable(true)
        } else {
            button.setCorner(0f)
        }
        button.setStrokeWidth(if (isSelect) 0f else getDimenPixelSize(R.dimen.dp_1).toFloat())
        button.setTextColor(if (isSelect) completeColor else selectColor)
    }

    override fun onClick(v: View) {
        if (v is TextView) {
            val tag = v.tag as Int
            // The selection changes before the listener runs, so a listener that reads selectPos
            // sees the new index.
            selectPos = tag
            mListener?.onItemClick(tag, v.text.toString())
            viewPager?.run {
                val adapter = adapter
                // The pager only moves to an index its adapter has. Its onPageSelected then writes
                // the same index to selectPos again, which restyles with the same result.
                if (adapter != null && tag >= 0 && tag < adapter.count) {
                    setCurrentItem(tag, true)
                }
            }
        }
    }

    var selectPos: Int
        get() {
            for (i in buttons.indices) {
                val button = buttons[i]
                if (button.isSelected) {
                    return i
                }
            }
            return -1
        }
        set(value) {
            // Out-of-range values, including -1, are ignored and leave the current styling in
            // place.
            if (value < 0 || value >= buttons.size) {
                return
            }
            for (i in buttons.indices) {
                val button = buttons[i]
                initStyle(button, i, buttons.size, i == value)
            }
        }

    override fun onLongClick(v: View): Boolean {
        if (v is TextView) {
            val tag = v.tag as Int
            mListener?.onItemLongClick(tag, v.text.toString())
        }
        // Returning true consumes the long press, so no click follows it.
        return true
    }

    interface OnButtonSelectListener {
        fun onItemClick(position: Int, title: String)
        fun onItemLongClick(position: Int, title: String)
    }

    fun setupWithViewPager(viewPager: ViewPager?) {
        if (viewPager == null) {
            return
        }
        this.viewPager = viewPager
        // Removing the listener first keeps it registered only once when the same pager is set up
        // repeatedly. A null pager is ignored and leaves any earlier pager attached.
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            selectPos = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * This block runs after the property initializers above, so buttons and pageChangeListener
     * already exist. textSize is read before setButtonCount because setButtonCount applies it to
     * each new button.
     */
    init {
        val ta = mContext.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup)
        selectColor = ta.getColor(R.styleable.CustomRadioGroup_select_color, getColor(R.color.myMainColor))
        completeColor =
                ta.getColor(R.styleable.CustomRadioGroup_compare_color, getColor(R.color.common_white))
        val compositeDisposable = ta.getString(R.styleable.CustomRadioGroup_button_text)
        textSize =
                ta.getDimension(R.styleable.CustomRadioGroup_text_size, getDimenPixelSize(R.dimen.sp_16).toFloat())
        ta.recycle()
        if (compositeDisposable != null) {
            // For example, "A,B,C" produces three buttons tagged 0, 1 and 2, with A selected.
            val list = compositeDisposable.split(",").toTypedArray()
            if (list.isNotEmpty()) {
                setButtonCount(*list)
            }
        }
    }
}
