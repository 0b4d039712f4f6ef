/*
 * Builds a title bar from the common header layout and configures it once from CommonHeaderView
 * XML attributes: the centre title, a back icon or left text, the right text, a right icon with
 * optional tint, and a bottom divider. After construction, callers can change the title, the right
 * text and its color, and the title's horizontal offset. They can also attach one click listener
 * shared by the four tappable children. onMeasure keeps the content size only on axes declared
 * wrap_content and takes the parent's spec size on the others.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.R
import com.brasavia.common.databinding.LayoutCommonHeaderViewBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getColor

class WordHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by ViewGroupViewBinding(
        LayoutCommonHeaderViewBinding::class.java,
        LayoutInflater.from(context),
        this
    )


    init {
        // obtainAttributes resolves attrs without the theme or a default style, so defStyleAttr
        // has no effect on these values.
        val ta = context.resources.obtainAttributes(attrs, R.styleable.CommonHeaderView)
        val showBack = ta.getBoolean(R.styleable.CommonHeaderView_headView_showBack, true)
        val showLeftTitle = ta.getString(R.styleable.CommonHeaderView_headView_leftTitle)
        val showLine = ta.getBoolean(R.styleable.CommonHeaderView_headView_showLine, false)
        val showRight = ta.getBoolean(R.styleable.CommonHeaderView_headView_showRightTitle, true)
        val title = ta.getString(R.styleable.CommonHeaderView_headView_title)
        val rightTitle = ta.getString(R.styleable.CommonHeaderView_headView_rightTitle)
        // 0 means there is no right icon, and this value drives both the image and its visibility
        // below.
        val rId = ta.getResourceId(R.styleable.CommonHeaderView_headView_rightIcon, 0)
        val tint = ta.getColor(R.styleable.CommonHeaderView_headView_rightIconTint, 0)
        ta.recycle()

        // A background given in XML is kept, and white is used only when none is set.
        if (this.background == null) {
            setBackgroundColor(getColor(R.color.common_white))
        }
        //中间标题
        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(getColor(R.color.text_black_3))

        binding.viewBottom.applyVisibility(showLine)
        binding.ivBack.setColorFilter(getColor(R.color.text_black_3))
        // The back arrow and the left text are mutually exclusive: a non-empty left title hides
        // the arrow even when showBack is true.
        binding.ivBack.applyVisibility(showBack && showLeftTitle.isNullOrEmpty())
        binding.tvLeft.text = showLeftTitle
        binding.tvLeft.applyVisibility(showLeftTitle.isNullOrEmpty().not())
        binding.tvRight.text = rightTitle
        binding.tvRight.applyVisibility(showRight)
        binding.ivRight.setImageResource(rId)
        binding.ivRight.applyVisibility(rId != 0)
        // A tint of 0, the default when the attribute is absent, leaves the icon untinted.
        if (tint != 0) {
            binding.ivRight.setColorFilter(tint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val specHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        // For example, width match_parent and height wrap_content with a 1080px width spec give a
        // measured width of 1080 and the height computed by super. When neither axis is
        // wrap_content, super's result stands unchanged.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT &&
            layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(measuredWidth, specHeightSize)
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(specWidthSize, measuredHeight)
        }
    }

    /**
     * One listener serves all four clickable children, so callers tell them apart by the clicked
     * view. Passing null removes it from all four.
     */
    fun setListener(onClickListener: OnClickListener?) {
        binding.ivBack.setOnClickListener(onClickListener)
        binding.tvLeft.setOnClickListener(onClickListener)
        binding.tvRight.setOnClickListener(onClickListener)
        binding.ivRight.setOnClickListener(onClickListener)
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setRightTitle(title: String?) {
        binding.tvRight.text = title
    }
    fun setTitle(@StringRes titleRes: Int) {
        binding.tvTitle.setText(titleRes)
    } fun setRightTitleColor(color: Int) {
        binding.tvRight.setTextColor(color)
    }

    /**
     * Shifts the title by a pixel count without changing the layout of the other children.
     */
    fun setTitleTranslationX(translationX: Int) {
        binding.tvTitle.translationX = translationX.toFloat()
    }


}
