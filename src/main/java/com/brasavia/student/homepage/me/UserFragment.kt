/*
 * Hosts the "me" page, a RecyclerView driven by UserAdapter whose rows come from the sections
 * published by AppThemeHelper.meSectionsLiveData. initViews builds the adapter, header and
 * listeners before observing sections, because applySections returns early while no adapter
 * exists. Row clicks are dispatched by the item's appPackageName to eye-mode toggling, cache
 * clearing, update checks, logout or opening an app. Each of these actions then pushes its result
 * back into the adapter through its refresh or setter methods. The cache size is recomputed
 * whenever the fragment becomes visible and after a cache clear.
 */
package com.brasavia.student.homepage.me

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.utils.AppUtils
import com.brasavia.common.utils.CacheUtil
import com.brasavia.common.utils.EyeUtils
import com.brasavia.homework.dohomework.helper.HomeworkCacheHelper
import com.brasavia.login.helper.LoginHelper
import com.brasavia.student.AppIds
import com.brasavia.student.homepage.HomeActivity
import com.brasavia.student.homepage.me.head.UpdateHeadActivity
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeOpenApp
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.gyf.immersionbar.ImmersionBar
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.launchCoroutine
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Job

class UserFragment : BaseFragment(R.layout.fragment_me), BaseQuickAdapter.OnItemClickListener {

    private var adapter: UserAdapter? = null

    /**
     * The cache size is recomputed each time onVisible runs, after the base class's work.
     */
    override fun onVisible() {
        super.onVisible()
        refreshCacheSize()
    }

    override fun initViews() {
        initRecyclerView()
        observeSections()
        ImmersionBar.with(this)
            .statusBarView(R.id.view_title)
            .statusBarDarkFont(true)
            .init()
    }

    private fun initRecyclerView() {
        adapter = UserAdapter(ArrayList())
        val animator = DefaultItemAnimator().apply {
            // Turning off change animations stops notifyItemChanged from cross-fading the single
            // rows that the adapter refreshes.
            this.supportsChangeAnimations = false
        }
        val layoutManager = LinearLayoutManager(_mActivity)
        val recyclerView = view?.findViewById<RecyclerView>(AppIds.recyclerView)!!
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = animator
        recyclerView.layoutManager = layoutManager

        val headerView: View = View.inflate(_mActivity, R.layout.fragment_me_title, null)
        adapter?.apply {
            // Adding the header shifts every data position by one, which refreshAppItem and the
            // item decoration both take into account.
            addHeaderView(headerView)
            setOnItemClickListener(this@UserFragment)
            setOnItemChildClickListener { _, view, _ ->
                when (view?.id) {
                    R.id.iv_header, R.id.tv_upheader -> {
                        // The user info is refreshed after UpdateHeadActivity returns, whatever
                        // its result code or data.
                        ActivityLauncher.init(this@UserFragment).startActivityForResult(Intent(context, UpdateHeadActivity::class.java)) { _, _ ->
                            this@UserFragment.refreshUserInfo()
                        }
                    }
                }
            }
        }
    }

    private fun observeSections() {
        // The current value is applied at once, and observe also delivers the latest value when
        // the fragment starts, so the same sections can be applied twice.
        val sections = AppThemeHelper.meSectionsLiveData.value
        if (sections != null) {
            applySections(sections)
        }
        AppThemeHelper.meSectionsLiveData.observe(this, ::applySections)
    }

    private fun applySections(sections: List<ThemeSectionModel>) {
        val curAdapter = adapter ?: return
        // A linked map keeps the sections in order, so the decoration sees the same order as the
        // flattened list built from their apps.
        val sectionMap = linkedMapOf<String, List<ThemeAppModel>>()
        val data = mutableListOf<MultiItemEntity>()
        sections.forEach {
            sectionMap[it.sectionId] = it.apps
            data.addAll(it.apps)
        }
        val recyclerView = view?.findViewById<RecyclerView>(AppIds.recyclerView)!!
        // Old decorations are removed from last to first so the remaining indices stay valid,
        // which keeps reapplied sections from stacking decorations.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            recyclerView.removeItemDecorationAt(i)
        }
        recyclerView.addItemDecoration(
            UserRecyclerViewDecoration(
                _mActivity,
                sectionMap,
                curAdapter.headerLayout != null
            )
        )
        curAdapter.setNewData(data)
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        adapter?.refreshUserInfo()
    }

    /**
     * 版本更新是否显示红点
     */
    fun setShowRedDot(value: Boolean) {
        adapter?.setShowRedDot(value)
    }

    /**
     * 护眼模式开闭
     */
    private fun toggleEyeProtect() {
        if (EyeUtils.isEyeEnabled()) {
            EyeUtils.turnOffEye()
        } else {
            EyeUtils.turnOnEye()
        }

        // The eye row is rebound after the state changes, so its switch shows the new value read
        // from EyeUtils.
        adapter?.refreshEyeProtect()
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        AppThemeHelper.resetTimestamps()
        // The memory cache is cleared on the calling thread, while the disk cache and app caches
        // are cleared inside the async block.
        Glide.get(AppContextHolder.getContext()).clearMemory()
        Coroutine.async {
            Glide.get(AppContextHolder.getContext()).clearDiskCache() // 请在子线程执行
            CacheUtil.clearAllCache()
            // The size is recomputed after the files are removed. Because of the guard in
            // refreshCacheSize, this recompute is skipped if a size job is still running.
            refreshCacheSize()
        }.onSuccess {
            ToastUtils.show("缓存清除成功")
        }
        // This clear starts right after the async block is launched and does not wait for the disk
        // clear to finish.
        HomeworkCacheHelper.clearCache()
    }

    private var cacheJob: Job? = null
    private fun refreshCacheSize() {
        // While a size computation is still running, new requests are dropped, so calls that come
        // quickly from onVisible and clearCache do not stack up jobs.
        if (cacheJob?.isActive == true) {
            return
        }
        // The job runs in the view lifecycle scope, so it is cancelled when the fragment's view is
        // destroyed.
        cacheJob = viewLifecycleOwner.lifecycleScope.launchCoroutine({
            adapter?.setCacheSize(CacheUtil.getTotalCacheSize())
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks that come within 500 ms of the previous one are ignored.
        if (AppUtils.isRepeatedClick(500L)) {
            return
        }
        // A null adapter or null item ends the handler, and items that are not a ThemeAppModel are
        // ignored.
        when (val item = adapter?.getItem(position) ?: return) {
            is ThemeAppModel -> {
                when (item.appPackageName) {
                    ThemeAppId.huyan.id -> {
                        toggleEyeProtect()
                    }
                    ThemeAppId.cache.id -> {
                        // 清除缓存
                        clearCache()
                    }
                    ThemeAppId.appversion.id -> {
                        (_mActivity as HomeActivity).checkUpdate(true)
                    }
                    ThemeAppId.logout.id -> {
                        LoginHelper.logout(_mActivity)
                    }
                    // Header taps are handled only by the item-child listener on the avatar views,
                    // so a row click on the header does nothing.
                    ThemeAppId.userinfo.id -> {

                    }
                    else -> {
                        // Every id not handled above is opened as a themed app with the clicked
                        // model.
                        ThemeOpenApp.openApp(_mActivity, item)
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }
}
