/*
 * Shows a student's paper-pen home screen with two parts: a panel for the bound pen, showing its
 * connection status and battery level, and a paged list of paper-pen homework reports. initViews
 * wires the clicks, checks Bluetooth and binds the list adapter, and the recycler view's load
 * callback runs requestHomeWorkList with the view's current page and limit. onLazyLoad observes
 * three LiveData. The cloud device binding switches between the bound and unbound panels and
 * starts either autoConnect or a disconnect. The device state sets the status label, and the
 * battery value sets the percentage.
 */
package com.brasavia.student.paperpen

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.config.flags.ApiUrls
import app.user.session.UserSession
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.brasavia.student.databinding.FragmentPenHomeBinding
import com.hi.dhl.binding.viewbind
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.launchWithError
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.http.toMAwait
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.paperpen.PaperPenSettingFragment
import com.drabelia.paperpen.data.BluetoothHelper
import com.drabelia.paperpen.data.ConnectFailedState
import com.drabelia.paperpen.data.ConnectedState
import com.drabelia.paperpen.data.ConnectingState
import com.drabelia.paperpen.data.DisconnectedState
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.data.PendingState
import com.drabelia.paperpen.data.UnreachableState
import com.drabelia.paperpen.viewmodel.PaperPenVM
import j.a
import com.drabelia.paperpen.PaperPenSearchFragment

class PaperPenHomeFragment : BaseFragment(R.layout.fragment_pen_home), View.OnClickListener {
    companion object Factory{
        fun createFragment(): PaperPenHomeFragment {
            return PaperPenHomeFragment()
        }
    }

    private val binding by viewbind<FragmentPenHomeBinding>()

    /**
     * Scoped to the host activity, so every fragment there that asks for PaperPenVM gets the same
     * instance.
     */
    private val viewModel by activityViewModels<PaperPenVM>()

    private lateinit var adapter: PaperPenReportViewAdapter

    /**
     * Page and limit are read from the recycler view on every call, so the paging position is kept
     * there and not in this fragment.
     */
    private fun requestHomeWorkList() {
        // 获取作业列表
        viewLifecycleOwner.lifecycleScope.launchWithError(block = {
            val url =
                RxHttpBuilder.get(ApiUrls.getStuWorkListUrl()).addParam("type", "2").addParam("userId", UserSession.getUserId2())
                    .addParam("hwType", "-1").addParam("firstType", "6").addParam("serviceVersion", "7.0")
                    .addParam("page", binding.rcRecyclerView.page).addParam("limit", binding.rcRecyclerView.limit)

            // 依次按已设置的请求方式解析
            val awaitable = url.getRequest()?.a(object : ResponseParser<PageList<HomeWorkListBean>>() {})?.toMAwait()
                ?: url.formRequest()?.a(object : ResponseParser<PageList<HomeWorkListBean>>() {})?.toMAwait()
                ?: url.bodyRequest()?.a(object : ResponseParser<PageList<HomeWorkListBean>>() {})?.toMAwait()
                ?: throw IllegalStateException("请先使用get或postForm")
            val data = awaitable.await()
            binding.rcRecyclerView.setData(data.rows)
        }, onError = {
            binding.rcRecyclerView.showError(it)
            LogUtils.i("eeee",it)
        })
    }


    override fun initViews() {
        binding.header.setListener(this)
        binding.stvStartSearch.setOnClickListener(this)
        binding.clHavePen.setOnClickListener(this)

        // 检查蓝牙是否开启
        BluetoothHelper.ensureBluetoothEnabled(_mActivity, {
            lifecycleScope.launchWhenCreated {
            }
        }, {
            _mActivity.finish()
        })

        // Starts with no rows. Rows arrive later through setData in requestHomeWorkList.
        adapter = PaperPenReportViewAdapter(emptyList())
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // getItem may return null, so only a real item opens its report activity.
                TikuHomeWorkReportActivity.start(context, it)
            }
        }
        binding.rcRecyclerView.bindAdapter(adapter)
        binding.rcRecyclerView.setEmptyTip("暂无纸笔作业报告")

        // The load callback is registered before startRefresh so that the first refresh already
        // fetches page data.
        binding.rcRecyclerView.setOnLoad { requestHomeWorkList() }
        binding.rcRecyclerView.startRefresh()
    }

    /**
     * Suppressed because text is built by string concatenation, as in the name and battery labels.
     */
    @SuppressLint("SetTextI18n")
    override fun onLazyLoad() {
        super.onLazyLoad()

        // 观察设备绑定结果
        PaperPenVM.cloudDeviceLiveData.observe(viewLifecycleOwner) {
            binding.clHavePen.applyVisibility(it != null)
            binding.clUnBindPen.applyVisibility(it == null)
            if (it != null) {
                binding.tvPenMac.text = it.mac
                binding.tvUserName.text = "${it.userRealname}同学"

                // try to connect
                viewModel.autoConnect(it)
            }else{
                // Losing the binding also drops any live pen connection.
                PaperPenHelper.disconnect()
            }
        }

        // 观察连接状态
        PaperPenHelper.deviceStateLive.observe(viewLifecycleOwner) { state ->
            binding.let {
                // State updates are ignored while no pen is bound, so the unbound panel stays
                // visible.
                if (PaperPenVM.cloudDeviceLiveData.value == null) {
                    return@observe
                }
                it.clHavePen.setVisible()
                it.clUnBindPen.setGone()

                val connected = state is ConnectedState
                // The tip group is hidden only in the connected state.
                it.groupTip2.applyVisibility(!connected)
                when (state) {
                    is PendingState -> {
                        it.stvConnect.text = "搜索中"
                    }
                    is UnreachableState -> {
                        it.stvConnect.text = "离线"
                    }
                    is ConnectedState -> {
                        it.stvConnect.text = "已连接"
                    }
                    is ConnectingState -> {
                        it.stvConnect.text = "连接中"
                    }
                    is DisconnectedState, is ConnectFailedState -> {
                        it.stvConnect.text = "连接失败"
                    }
                }
            }
        }

        // 监听电量回调
        PaperPenHelper.batteryLive.observe(viewLifecycleOwner) {
            // A battery value of 80 is shown as "80%".
            binding.tvBattery.text = "$it%"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // iv_right and iv_back are clicks routed from the header, which was given this
            // listener in initViews.
            R.id.iv_right -> {
                // 笔设置
                start(PaperPenSettingFragment())
            }
            R.id.iv_back -> {
                _mActivity.onBackPressed()
            }
            R.id.stv_start_search -> {
                start(PaperPenSearchFragment())
            }
            R.id.cl_have_pen -> {
                // A tap on the bound-pen panel calls autoConnect again without passing a device.
                viewModel.autoConnect()
            }
            else -> {
            }
        }
    }
}
