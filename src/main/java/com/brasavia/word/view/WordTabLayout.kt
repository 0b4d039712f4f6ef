/*
 * Builds a horizontal row of two equal-width tabs, each inflated from item_word_tab_layout, and
 * tracks which one is selected. setTabBarTheme rebuilds the tabs and selects index 0. Tapping a
 * different tab stores its index, notifies the TabSelectionListener, and marks that tab's icon and
 * label selected while clearing the others. Icon and label views are kept in two SparseArrays
 * keyed by position, which are filled as tabs are bound and emptied on rebuild and on detach.
 */
package com.brasavia.word.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brasavia.word.R

class WordTabLayout : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val iconViews = SparseArray<View>()     // 页签图标元素
    private val labelViews = SparseArray<View>()    // 页签文字元素
    private var selectedIndex: Int = 0
    private var tabClickListener: TabSelectionListener? = null

    interface TabSelectionListener {
        fun onTabSelected(position: Int)
    }

    private fun bindTab(position: Int, root: View, tab: String) = root.run {
        val ivTab = findViewById<ImageView>(R.id.iv_tab)
        val tvTab=findViewById<TextView>(R.id.tv_tab)
        // The icon is chosen by the label text: only the first label in setTabBarTheme's list gets
        // the first icon, and any other label gets the second.
        if (tab =="学习"){
            ivTab.setImageResource(R.drawable.learn_bottom_teach)
        }else{
            ivTab.setImageResource(R.drawable.set_bottom_teach)
        }
        tvTab.text=tab
        iconViews.append(position, ivTab)
        labelViews.append(position, tvTab)
        // This runs in root's scope, so the listener is attached to the whole inflated tab item.
        setOnClickListener {
            // Tapping the already selected tab does nothing, so the listener fires only when the
            // selection changes.
            if (selectedIndex == position) return@setOnClickListener
            selectedIndex = position
            selectTab(selectedIndex)
        }
    }

    private fun updateSelection(selectIndex: Int) {
        for (i in 0 until iconViews.size()) {
            val position = iconViews.keyAt(i)
            iconViews.valueAt(i).isSelected = position == selectIndex
        }
        for (i in 0 until labelViews.size()) {
            val position = labelViews.keyAt(i)
            labelViews.valueAt(i).isSelected = position == selectIndex
        }
    }

    private fun selectTab(position: Int) {
        selectedIndex = position
        // A position of 2 or more is stored but neither notifies the listener nor updates the
        // views. With the two built tabs, only 0 and 1 reach this check.
        if (position >= 2) return
        tabClickListener?.onTabSelected(position)
        updateSelection(position)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        labelViews.clear()
        iconViews.clear()
    }

    fun setTabBarTheme() {
        removeAllViews()
        selectedIndex = -1
        labelViews.clear()
        iconViews.clear()
        val list = listOf("学习", "设置")
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
        val height = resources.getDimensionPixelSize(R.dimen.dp_47)
        for (i in list.indices) {
            list[i].also { name ->
                View.inflate(
                    context, R.layout.item_word_tab_layout, null
                ).apply {
                    run {
                        // Inside apply, addView resolves to this layout, so the item is added with
                        // width 0 and weight 1 to share the row equally.
                        addView(this, LayoutParams(0, height).apply {
                            weight = 1f
                        })
                        bindTab(i, this, name)
                    }
                }
            }
        }
        // This notifies the listener of tab 0, so setTabClickListener must be called first to
        // receive the initial selection.
        selectTab(selectedIndex)
    }

    fun setTabClickListener(listener: TabSelectionListener) {
        tabClickListener = listener
    }
}
