/*
 * Shows the home tab's grid of theme apps and keeps it in step with AppThemeHelper's home
 * sections, rebuilding the adapter's rows whenever that LiveData emits. initViews has to run
 * initRecyclerView before observeSections, because applySections returns early while adapter is
 * still null. A tap passes a 500 ms repeat guard, ignores section rows, and sends an app either to
 * MainActivity or to ThemeOpenApp.
 */
package com.brasavia.student.homepage.home

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.lib_schoolmessage.home.MainActivity
import com.brasavia.common.utils.AppUtils
import com.brasavia.common.view.CommonEmptyView
import com.brasavia.student.AppIds
import com.brasavia.student.homepage.home.adapter.HomeAdapter
import com.brasavia.student.homepage.home.decoration.HomeFuncItemDecoration
import com.brasavia.student.homepage.home.decoration.HomeSpanSizeLookup
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeOpenApp
import com.brasavia.student.themeapp.ThemeSectionId
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.gyf.immersionbar.ImmersionBar
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseFragment

/**
 * The home tab. It builds a four-column grid from AppThemeHelper's home sections: the banner
 * section becomes one banner row, every other section a title row (when it has a name) followed
 * by its apps. With no rows it shows the empty view instead.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), BaseQuickAdapter.OnItemClickListener {

    /**
     * Null until initRecyclerView has run; before that, applySections and refreshWelcomeApp do
     * nothing.
     */
    private var adapter: HomeAdapter? = null

    override fun initViews() {
        initRecyclerView()
        observeSections()
        ImmersionBar.with(this)
            .statusBarView(R.id.view_title)
            .statusBarDarkFont(true)
            .init()
    }

    private fun initRecyclerView() {
        val homeAdapter = HomeAdapter(ArrayList())
        val layoutManager = GridLayoutManager(_mActivity, 4)
        // The !! throws if the fragment's view is not inflated yet, so this must not run before
        // the layout exists.
        val recyclerView = view?.findViewById<RecyclerView>(AppIds.recyclerView)!!
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = homeAdapter
        // The adapter installs its own span lookup when attached, so this one is set afterwards.
        layoutManager.spanSizeLookup = HomeSpanSizeLookup(homeAdapter)
        recyclerView.addItemDecoration(HomeFuncItemDecoration())
        homeAdapter.setOnItemClickListener(this)
        adapter = homeAdapter
    }

    private fun observeSections() {
        // The current value is applied at once. Observing also delivers that value again once the
        // fragment is started, so the same list can be applied twice; setNewData replaces the
        // rows, so the grid ends up the same.
        val sections = AppThemeHelper.homeSectionsLiveData.value
        if (sections != null) {
            applySections(sections)
        }
        AppThemeHelper.homeSectionsLiveData.observe(this, ::applySections)
    }

    private fun applySections(sections: List<ThemeSectionModel>) {
        val curAdapter = adapter ?: return
        val data = mutableListOf<MultiItemEntity>()
        sections.forEach { section ->
            if (section.sectionId == ThemeSectionId.homebanner.id) {
                if (section.bannerList.isNotEmpty()) {
                    data.add(section)
                }
            } else {
                if (section.sectionName.isNotEmpty()) {
                    data.add(section)
                }
                data.addAll(section.apps)
            }
        }
        curAdapter.setNewData(data)
        // The empty view appears when no section contributed a row, such as when only a banner
        // without slides arrived.
        showEmptyView(data.isEmpty())
    }

    /**
     * 没有主题应用时显示空页面
     */
    private fun showEmptyView(empty: Boolean) {
        val emptyView = view?.findViewById<CommonEmptyView>(R.id.empty_view) ?: return
        if (empty) {
            emptyView.setTipText("暂无应用")
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    /**
     * 刷新欢迎语
     */
    fun refreshWelcomeApp() {
        adapter?.notifyAppChanged(ThemeAppId.welcome.id)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A click caught by the 500 ms guard is dropped before the item is read.
        if (AppUtils.isRepeatedClick(500L)) {
            return
        }
        // Title and banner rows are sections, not apps. Banner slides open through the adapter.
        val item = adapter?.getItem(position) as? ThemeAppModel ?: return
        // 消息由首页单独打开（ThemeOpenApp 不处理）
        if (item.appPackageName == ThemeAppId.msg.id) {
            // The message app is handled here and returns, so ThemeOpenApp never sees it.
            MainActivity.start(_mActivity, 0)
            return
        }
        ThemeOpenApp.openApp(_mActivity, item)
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
