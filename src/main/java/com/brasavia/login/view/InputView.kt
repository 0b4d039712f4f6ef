/*
 * Combines a leading icon, an EditText and a clear button into one input row, configured once from
 * XML attributes in the constructor. A text watcher, a focus listener and the clear click each
 * call updateClearVisibility, which keeps the clear button in step with the text and focus.
 * Callers read and write text, errors and enabled state through this view and hear about edits and
 * clears through two optional listeners.
 */
package com.brasavia.login.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.brasavia.login.R
import com.brasavia.login.databinding.LayoutInputViewBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.setPaddingAll

class InputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr),
    View.OnClickListener {

    private val bindingDelegate = ViewGroupViewBinding(
        LayoutInputViewBinding::class.java,
        LayoutInflater.from(context),
        this
    )

    private val binding: LayoutInputViewBinding by bindingDelegate
    private var showDelete = false

    init {
        // The default padding applies only when all four sides are zero, so any explicit padding
        // from XML or a style is kept.
        if (paddingStart == 0 && paddingEnd == 0 && paddingTop == 0 && paddingBottom == 0) {
            setPaddingAll(getDimenPixelSize(R.dimen.dp_10))
        }
        gravity = Gravity.CENTER_VERTICAL
        if (null == background) {
            setBackgroundResource(R.drawable.login_edt_bg_selector)
        }
        // XOR mixes this view's id into the child's id, so InputViews with different ids give
        // their EditTexts different ids. With NO_ID (-1), the result is the bitwise complement of
        // the child's id.
        binding.edtInput.id = id xor binding.edtInput.id
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.InputView
        )
        val showIcon = array.getBoolean(
            R.styleable.InputView_show_left, true
        )
        binding.iconView.visibility = if (showIcon) View.VISIBLE else View.GONE
        val icon = array.getDrawable(R.styleable.InputView_ic_left)
        if (null != icon) {
            binding.iconView.setImageDrawable(icon)
        }
        // When this is false, updateClearVisibility does nothing, and the clear button keeps
        // whatever visibility the layout gives it.
        showDelete = array.getBoolean(
            R.styleable.InputView_show_delete, true
        )
        // Any value other than 0, 1 or 2 leaves the EditText's input type as the layout defines
        // it.
        when (array.getInt(
            R.styleable.InputView_input_type, 0
        )) {
            0 -> binding.edtInput.inputType = InputType.TYPE_CLASS_TEXT
            1 -> binding.edtInput.inputType = InputType.TYPE_CLASS_NUMBER
            2 -> binding.edtInput.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val hint = array.getString(R.styleable.InputView_hint)
        val textColor = array.getColor(
            R.styleable.InputView_android_textColor,
            getColor(R.color.text_black_3)
        )
        // Every attribute has been read into locals by this point, because the array can't be used
        // after recycle.
        array.recycle()
        updateClearVisibility()
        binding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Listeners get every change, including ones from setText, so a programmatic set or a
            // clear also reaches textChangeListener.
            override fun afterTextChanged(s: Editable?) {
                updateClearVisibility()
                textChangeListener?.onTextChanged2(s.toString())
            }
        })
        binding.edtInput.hint = hint
        binding.edtInput.setTextColor(textColor)
        binding.edtInput.imeOptions =
            EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        binding.ivClear.setOnClickListener(this)
        // Copies the field's focus into this row's selected state, which the background drawable
        // can show, and hides the clear button when focus leaves.
        binding.edtInput.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                isSelected = hasFocus
                updateClearVisibility()
            }
    }

    fun getEditText(): EditText = binding.edtInput
    val text: String
        get() = binding.edtInput.text.toString()

    // The clear icon is shown only for non-blank input while the field has focus
    private fun updateClearVisibility() {
        if (showDelete) {
            // Whitespace-only text counts as empty, so input such as "  " never shows the clear
            // button.
            val isEmpty = binding.edtInput.text.toString().trim().isEmpty()
            binding.ivClear.visibility =
                if (isEmpty || !binding.edtInput.hasFocus()) GONE else VISIBLE
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_Clear) {
            // Clearing fires the text watcher first, so textChangeListener receives "" before
            // onClearListener.onClear runs.
            setText("")
            binding.edtInput.requestFocus()
            onClearListener?.onClear()
        }
    }

    /**
     * Passes the state on to the EditText and clear button, because disabling the parent alone
     * would leave them usable.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.edtInput.isEnabled = enabled
        binding.ivClear.isEnabled = enabled
    }

    var error: String?
        get() = binding.edtInput.error?.toString()
        set(error) {
        // A non-null error moves focus to the field so the error is seen. Passing null only
        // removes the error.
        if (null != error) {
            binding.edtInput.requestFocus()
        }
        binding.edtInput.error = error
        updateClearVisibility()
    }

    /**
     * Every call also takes focus and puts the cursor at the end. For example, "abc" puts the
     * cursor at 3, and null gives an empty field with the cursor at 0.
     */
    fun setText(text: String?) {
        binding.edtInput.setText(text)
        binding.edtInput.setSelection(text?.length ?: 0)
        binding.edtInput.requestFocus()
        updateClearVisibility()
    }

    interface TextChangeListener {
        fun onTextChanged2(text: String)
    }

    interface OnClearListener {
        fun onClear()
    }

    var textChangeListener: TextChangeListener? = null
    var onClearListener: OnClearListener? = null
}
