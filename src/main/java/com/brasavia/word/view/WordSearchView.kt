/*
 * Builds a search bar from an inflated layout and reports trimmed, non-empty queries to one
 * listener. The keyboard search action, the Enter key and the search icon all go through
 * performSearch, which shows a toast prompt instead of calling back when the text is blank. A text
 * watcher shows the clear icon only while there is text. The clear icon empties the field, which
 * hides the icon again.
 */
package com.brasavia.word.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.drabelia.mkbase.utils.ToastUtils

/**
 * 错词本搜索栏：输入后按搜索键回调 onSearch，点取消回调 onCancel
 */
class WordSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * One listener at a time; while it is null, searches and cancel taps do nothing.
     */
    private var searchListener: SearchListener? = null

    val edtInput: EditText

    private val clearView: View

    init {
        LayoutInflater.from(context).inflate(Layout.item_word_search_view, this)
        edtInput = findViewById(ViewIds.edtTxt_search)
        clearView = findViewById(ViewIds.iv_clear)
        clearView.setOnClickListener(this)
        findViewById<View>(ViewIds.iv_real_search).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_cancel).setOnClickListener(this)
        edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                clearView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        // Enter is handled only on key-up, so one hardware key press gives one search and not one
        // each on down and up; returning true consumes the action.
        edtInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                performSearch()
                true
            } else {
                false
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.iv_clear -> edtInput.setText("")
            ViewIds.tv_cancel -> searchListener?.onCancel()
            ViewIds.iv_real_search -> performSearch()
        }
    }

    private fun performSearch() {
        // Trimming comes first, so input of only spaces counts as empty, and " cat " is sent as
        // "cat".
        val searchStr = edtInput.text.toString().trim()
        if (searchStr.isEmpty()) {
            ToastUtils.show("请输入搜索内容")
            return
        }
        searchListener?.onSearch(searchStr)
    }

    fun setSearchListener(listener: SearchListener?) {
        searchListener = listener
    }

    interface SearchListener {
        fun onSearch(search: String)

        fun onCancel()
    }
}
