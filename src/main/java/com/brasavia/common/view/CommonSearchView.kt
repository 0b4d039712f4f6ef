/*
 * A search bar with an input field, a clear icon, a search icon and a cancel button, which reports
 * to a SearchListener. The view is itself the click and key listener for its children. onClick
 * dispatches on the view id, and both the search icon and an Enter key-up call performSearch.
 * performSearch trims the input and passes it on only when it is non-empty. A text watcher shows
 * the clear icon only while the field holds text.
 */
package com.brasavia.common.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.common.R
import com.brasavia.common.databinding.ItemCommonSearchViewBinding
import com.hi.dhl.binding.viewbind.ViewGroupViewBinding
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.utils.InputUtils
import com.drabelia.mkbase.utils.ToastUtils

class CommonSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnKeyListener {
    private var searchListener: SearchListener? = null
    private val binding: ItemCommonSearchViewBinding by ViewGroupViewBinding(
        ItemCommonSearchViewBinding::class.java, LayoutInflater.from(getContext()), this
    )

    init {
        setBackgroundColor(R.color.common_white.getColor())
        val attr = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView)
        val showCancelBtn = attr.getBoolean(R.styleable.CommonSearchView_showCancelButton, true)
        val hintStr = attr.getString(R.styleable.CommonSearchView_hintText).orEmpty()
        attr.recycle()
        binding.ivClear.setOnClickListener(this@CommonSearchView)
        binding.ivRealSearch.setOnClickListener(this@CommonSearchView)
        binding.tvCancel.setOnClickListener(this@CommonSearchView)
        binding.edtTxtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // This runs on every edit, including setText(""), so the clear icon tracks the
                // field's content.
                binding.ivClear.applyVisibility(s.isNullOrEmpty().not())
            }
        })
        // Assigning filters replaces any InputFilters set in the layout XML with these two.
        binding.edtTxtSearch.filters = arrayOf(InputUtils.EmojiFilter(), InputUtils.MaxLengthFilter(10))
        binding.tvCancel.applyVisibility(showCancelBtn)
        binding.edtTxtSearch.hint = hintStr
        binding.edtTxtSearch.setOnKeyListener(this)
    }

    fun getEdtInput(): EditText = binding.edtTxtSearch

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_clear -> {
                // Setting empty text fires afterTextChanged, which hides the clear icon.
                binding.edtTxtSearch.setText("")
            }

            R.id.tv_cancel -> {
                searchListener?.onCancel()
            }

            R.id.iv_real_search -> {
                performSearch()
            }
        }
    }

    private fun performSearch() {
        // Trimming with it <= ' ' strips spaces and control characters from both ends, so input of
        // only spaces becomes empty and shows a toast instead of searching.
        val searchStr = binding.edtTxtSearch.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtils.show("请输入搜索内容")
            return
        }
        searchListener?.onSearch(searchStr)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP triggers a search, so one press searches once. Enter's key-down returns
        // false and passes on to the default handling.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            performSearch()
            return true
        }
        return false
    }

    /**
     * Passing null detaches the listener; cancel and search then do nothing beyond the toast for
     * empty input.
     */
    fun setSearchListener(listener: SearchListener?) {
        searchListener = listener
    }

    interface SearchListener {
        fun onSearch(keyStr: String)
        fun onCancel()
    }
}
