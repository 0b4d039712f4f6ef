/*
 * A title bar whose back icon, left text, title, right text, right icon and bottom divider are
 * configured once from XML attributes in init, and afterwards through setters that write to the
 * same view binding. The ViewGroupViewBinding delegate creates the binding on first access by
 * inflating the layout into this view. A single listener passed to setListener serves all four
 * clickable children, so callers tell them apart by the clicked view. onMeasure keeps the content
 * size for wrap_content sides and uses the spec size for the other side.
 */
package com.brasavia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.R
import com.brasavia.common.config.ThemeColors
import com.brasavia.common.databinding.LayoutCommonHeaderViewBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getColor

class CommonHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutCommonHeaderViewBinding by ViewGroupViewBinding(
        LayoutCommonHeaderViewBinding::class.java, LayoutInflater.from(getContext()), this
    )

    init {
        // With attrs, resources.obtainAttributes reads the XML values without applying theme or
        // style. Without attrs, values can come only from the theme; otherwise the defaults below
        // apply.
        val typeArray = if (attrs != null) {
            context.resources.obtainAttributes(attrs, R.styleable.CommonHeaderView)
        } else {
            context.obtainStyledAttributes(null, R.styleable.CommonHeaderView)
        }
        val showBack = typeArray.getBoolean(R.styleable.CommonHeaderView_headView_showBack, true)
        // Unless the XML sets it, the divider is shown only when ThemeColors.isTeacher() is true.
        val showLine = typeArray.getBoolean(R.styleable.CommonHeaderView_headView_showLine, ThemeColors.isTeacher())
        val rightVisible = typeArray.getBoolean(R.styleable.CommonHeaderView_headView_showRightTitle, true)
        val title = typeArray.getString(R.styleable.CommonHeaderView_headView_title)
        val leftText = typeArray.getString(R.styleable.CommonHeaderView_headView_leftTitle)
        val rightText = typeArray.getString(R.styleable.CommonHeaderView_headView_rightTitle)
        val rightIcon = typeArray.getResourceId(R.styleable.CommonHeaderView_headView_rightIcon, 0)
        val rightIconTint = typeArray.getColor(R.styleable.CommonHeaderView_headView_rightIconTint, 0)
        // Every value is read before recycle, because the array must not be used after it.
        typeArray.recycle()
        // A background set in XML is already applied by the View constructor and is kept; only a
        // view without one gets the header color.
        if (background == null) {
            setBackgroundColor(R.color.myHeaderViewBgColor.getColor())
        }
        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(R.color.myHeaderViewTintColor.getColor())
        binding.viewBottom.applyVisibility(showLine)
        binding.ivBack.setColorFilter(R.color.myHeaderViewTintColor.getColor())
        // A non-empty left text replaces the back icon: with leftText "Close", tvLeft shows and
        // ivBack hides even when showBack is true.
        binding.ivBack.applyVisibility(showBack && leftText.isNullOrEmpty())
        binding.tvLeft.text = leftText
        binding.tvLeft.applyVisibility(!leftText.isNullOrEmpty())
        binding.tvRight.text = rightText
        binding.tvRight.applyVisibility(rightVisible)
        binding.ivRight.setImageResource(rightIcon)
        // A rightIcon of 0 means no icon attribute was given, so the image view is hidden.
        binding.ivRight.applyVisibility(rightIcon != 0)
        if (rightIconTint != 0) {
            binding.ivRight.setColorFilter(R.color.myHeaderViewTintColor.getColor())
        }
    }

    fun setBackVisible(visible: Boolean) {
        binding.ivBack.applyVisibility(visible)
    }

    fun setRightVisible(visible: Boolean) {
        binding.tvRight.applyVisibility(visible)
    }

    fun setRightEnabled(enabled: Boolean) {
        binding.tvRight.isEnabled = enabled
    }

    /**
     * super measures the children first, so measuredWidth and measuredHeight hold the content
     * size. A wrap_content side keeps it: with match_parent width on a 1080 spec and wrap_content
     * height measured at 120, the result is 1080 x 120. When neither side is wrap_content, super's
     * result stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (layoutParams.width == LayoutParams.WRAP_CONTENT && layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, heightSize)
        } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, measuredHeight)
        }
    }

    fun setListener(listener: OnClickListener?) {
        binding.ivBack.setOnClickListener(listener)
        binding.tvLeft.setOnClickListener(listener)
        binding.tvRight.setOnClickListener(listener)
        binding.ivRight.setOnClickListener(listener)
    }

    fun setRightTitle(text: String?) {
        binding.tvRight.text = text
    }

    fun setRightTitleColor(color: Int) {
        binding.tvRight.setTextColor(color)
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setTitleTranslationX(translationX: Int) {
        binding.tvTitle.translationX = translationX.toFloat()
    }

    fun setTitle(@StringRes title: Int) {
        binding.tvTitle.setText(title)
    }
}
