package com.brasavia.common.view.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.common.R
import com.drabelia.mkbase.ext.getDrawable
import razerdp.basepopup.BasePopupWindow

/**
 * A small list of actions shown above the anchor (for example a '+' button). A tap on a row
 * dismisses the popup, then hands the row's index to the listener.
 */
class ContextPopup(context: Context?, items: List<PopBean>) : BasePopupWindow(context) {

    private val adapter = PopupAdapter(items, true)
    private var onItemClick: ((Int) -> Unit)? = null

    init {
        val rv = findViewById<View>(R.id.popup_lv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(getContext())
        rv.adapter = adapter
        val itemDecoration = PopItemDecoration(getContext(), LinearLayoutManager.VERTICAL)
        getDrawable(R.drawable.common_list_divider)?.also { itemDecoration.setDrawable(it) }
        itemDecoration.setHideLastDivider(true)
        rv.addItemDecoration(itemDecoration)
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onItemClick?.invoke(position)
        }
        setBackgroundColor(0)
        setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_context_popup)
    }
}
