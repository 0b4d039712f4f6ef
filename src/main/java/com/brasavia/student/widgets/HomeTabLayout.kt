/*
 * Builds a row of equally weighted bottom tabs, one inflated item view per ThemeAppModel, and
 * tracks which tab is selected. setHomeTabBarTheme rebuilds the row and tries to keep the same app
 * selected in the new list. bindTab records each tab's icon and label by index, and a click goes
 * through onTabClick to selectTab. selectTab clamps the index, reports the model to the listener,
 * then marks only the matching icon and label as selected.
 */
package com.brasavia.student.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.jlwx.student.R

/**
 * @description 首页底部tab
 */

class HomeTabLayout : LinearLayout {

    /**
     * Index into tabModels. It is -1 after an empty list is set, until the next non-empty list
     * arrives.
     */
    private var selectedTab = 0
    private var tabListener: OnTabSelectListener? = null

    private var tabModels: List<ThemeAppModel>? = null
    /**
     * Keyed by tab index and filled by bindTab. Cleared on detach or when an empty list is set.
     */
    private val iconViews = SparseArray<View>()
    private val labelViews = SparseArray<View>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private fun bindTab(index: Int, tab: View, themeAppModel: ThemeAppModel) {
        val icon = tab.findViewById<ImageView>(R.id.iv_tab)
        val label = tab.findViewById<TextView>(R.id.tv_tab)
        icon.apply {
            if (themeAppModel.appPackageName == ThemeAppId.hometabbarhome.id) {
                setImageResource(R.drawable.home_page_bottom_home)
            } else {
                setImageResource(R.drawable.home_page_bottom_mine)
            }
        }
        label.text = themeAppModel.appName
        iconViews.append(index, icon)
        labelViews.append(index, label)
        tab.setOnClickListener { onTabClick(index, it) }
    }

    private fun onTabClick(index: Int, view: View) {
        // A click on the tab already selected does nothing, so the listener is not called twice.
        if (selectedTab == index) {
            return
        }
        selectedTab = index
        selectTab(index)
    }

    private fun updateSelection(index: Int) {
        for (i in 0 until iconViews.size()) {
            val position = iconViews.keyAt(i)
            val child = iconViews.valueAt(i)
            child.isSelected = position == index
        }

        for (i in 0 until labelViews.size()) {
            val position = labelViews.keyAt(i)
            val child = labelViews.valueAt(i)
            child.isSelected = position == index
        }
    }

    fun getSelectTab() = selectedTab

    fun containsTab(appId: String) = tabModels?.any {
        it.appPackageName == appId
    } ?: false

    fun selectTab(index: Int) {
        // Out-of-range indexes fall back to 0. For example, -2 becomes 0, and 5 with three tabs
        // becomes 0. With no tabs, the reported model is null.
        selectedTab = if (index < 0) 0 else index
        if (selectedTab >= (tabModels?.size ?: 0)) {
            selectedTab = 0
        }
        val model = tabModels?.get(selectedTab)
        tabListener?.onTabSelected(model)
        updateSelection(selectedTab)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        labelViews.clear()
        iconViews.clear()
    }

    fun setHomeTabClickListener(listener: OnTabSelectListener) {
        this.tabListener = listener
    }

    /**
     * 设置底部tab列表
     */
    fun setHomeTabBarTheme(models: List<ThemeAppModel>?) {
        removeAllViews()
        if (models.isNullOrEmpty()) {
            tabModels = null
            selectedTab = -1
            tabListener?.onTabSelected(null)
            labelViews.clear()
            iconViews.clear()
            return
        }
        // Moves the old selection to the entry with the same appPackageName in the new list, or to
        // 0 if none matches. For example, B at index 1 in [A,B] becomes index 0 in [B,C].
        tabModels?.withIndex()?.firstOrNull {
            it.index == selectedTab
        }?.value?.let { themeAppModel ->
            selectedTab = models.withIndex().firstOrNull {
                it.value.appPackageName == themeAppModel.appPackageName
            }?.index ?: 0
        }
        // A -1 left by an earlier empty list survives the match above, because there is no old
        // model to look up.
        if (selectedTab == -1) {
            selectedTab = 0
        }
        val height = resources.getDimensionPixelSize(R.dimen.dp_49)
        tabModels = models
        for ((index, item) in models.withIndex()) {
            val layoutParams = LayoutParams(0, height).apply {
                weight = 1f
            }
            val child = View.inflate(context, R.layout.item_home_tab_layout, null)
            addView(child, layoutParams)
            this.bindTab(index, child, item)
        }
        selectTab(selectedTab)
    }

    interface OnTabSelectListener {
        fun onTabSelected(model: ThemeAppModel?)
    }
}
