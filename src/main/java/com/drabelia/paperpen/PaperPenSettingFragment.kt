/*
 * Shows the bound pen's name, firmware, clock, storage and auto shutdown time, and lets the user
 * unbind it, change the shutdown time, or open the offline-data and help screens. initViews sends
 * the BLE queries and wires the click and pull-to-refresh listeners. onLazyLoad binds the labels
 * to PaperPenHelper's live data. onClick gates each action on the shared cloudDeviceLiveData,
 * which holds the bound device or null. A shutdown-time change goes out through the BLE client and
 * is then queried back, so the label updates through the same observer.
 */
package com.drabelia.paperpen

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brasavia.common.config.Flags
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.showConfirmPopupInFragment
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.paperpen.data.ConnectedState
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.databinding.FragmentPenSettingBinding
import com.drabelia.paperpen.util.PenShutDownTimeDialog
import com.drabelia.paperpen.viewmodel.PaperPenVM

class PaperPenSettingFragment : BaseFragment(R.layout.fragment_pen_setting),
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Scoped to the activity, so the view model is shared with other fragments of the same
     * activity rather than owned by this fragment.
     */
    private val viewModel: PaperPenVM by activityViewModels()
    private val binding by FragmentViewBinding(FragmentPenSettingBinding::class.java, this)

    private var refreshLayout: SwipeRefreshLayout? = null


    override fun initViews() {
        PaperPenHelper.getBleClient().queryPenName()
        PaperPenHelper.getBleClient().queryFirmwareVersion()
        PaperPenHelper.getBleClient().queryPenStatus()
        PaperPenHelper.getBleClient().queryMemory()
        PaperPenHelper.getBleClient().queryShutDownTime()
        binding.unbindPen.setOnClickListener(this)
        binding.penTimeLayout.setOnClickListener(this)
        binding.penMemoryLayout.setOnClickListener(this)
        binding.usingHelperLayout.setOnClickListener(this)
        binding.penMemory.setOnClickListener(this)
        binding.header.setListener(this)
        binding.downtimeLayout.setOnClickListener(this)
        // The swipe layout is looked up by id and cast as nullable, so refresh wiring is skipped
        // if the view is not found.
        refreshLayout = findView(R.id.scroll_view) as SwipeRefreshLayout?
        refreshLayout?.setOnRefreshListener(this)
        // Checked once at setup: the unbind label keeps this placeholder even if a device is bound
        // later.
        if (PaperPenVM.cloudDeviceLiveData.value==null){
            binding.unbindPen.text = "未知"
        }
        if (Flags.isTeacherMode()){
            binding.usingHelperLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and do not
        // pile up across view recreations.
        PaperPenVM.cloudDeviceLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.penMac.text = "MAC:" + it.mac
            } else {
                binding.penMac.text = "MAC"
            }
        }
        //设备信息
        PaperPenHelper.penNameLive.observe(viewLifecycleOwner) {
            binding.btVersion.text = it
        }
        //固件版本
        PaperPenHelper.penVersionLive.observe(viewLifecycleOwner) {
            binding.mcuVersion.text = it
        }
        PaperPenHelper.penTimeLive.observe(viewLifecycleOwner) {
            binding.penTime.text = it
        }
        //储存空间
        PaperPenHelper.storageLive.observe(viewLifecycleOwner) {
            // The storage and memory observers each rebuild the whole label, reading the other
            // value's current state with 0 as the default. For example, storage 35 with memory
            // 1024 gives "35%（" + formatSize(1024f) + " ）", whichever of the two updated last.
            binding.penMemory.text =
                "$it%（" + FileUtils.formatSize((PaperPenHelper.memoryLive.value ?: 0).toFloat()) + " ）"
        }
        PaperPenHelper.memoryLive.observe(viewLifecycleOwner) {
            binding.penMemory.text =
                (PaperPenHelper.storageLive.value ?: 0).toString() + "%（" +
                        FileUtils.formatSize(it.toFloat()) + " ）"
        }
        //设备待机时间
        PaperPenHelper.shutDownTimeLive.observe(viewLifecycleOwner) {
            // The value is truncated to Int before the minutes suffix is added.
            binding.penShutdown.text = "${it.toInt()}分钟"
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Click ids are layout ids, not binding names. The back id is handled because the
            // header's listener is this fragment.
            R.id.tv_unbind_pen -> if (PaperPenVM.cloudDeviceLiveData.value != null) {
                showConfirmPopupInFragment(
                    message = "确定解除与${
                        PaperPenVM.cloudDeviceLiveData.value?.mac
                    }的绑定吗？"
                ) {
                    val vm = viewModel
                    // The device is read again inside the confirm callback, so nothing is unbound
                    // if it became null while the popup was open.
                    PaperPenVM.cloudDeviceLiveData.value?.let {
                        vm.unbindPen(it)
                    }
                }
            }
            R.id.iv_back -> mActivity.onBackPressed()
            R.id.tv_pen_memory -> {
                if (PaperPenVM.cloudDeviceLiveData.value==null){
                    ToastUtils.show("未连接智能笔")
                }else {
                    start(PaperPenOffLineDataUploadFragment())
                }
            }
            R.id.cl_pen_memory -> PaperPenHelper.getBleClient().queryMemory()
            R.id.cl_pen_time -> PaperPenHelper.getBleClient().queryPenTime()
            R.id.cl_downtime -> {
                // Order matters here: a missing binding is reported first, and the connection
                // state is only checked for a bound pen.
                if (PaperPenVM.cloudDeviceLiveData.value == null) {
                    ToastUtils.show("请绑定智能笔后重试！")
                } else if (PaperPenHelper.deviceStateLive.value !is ConnectedState) {
                    ToastUtils.show("离线状态不支持设置关机时间")
                } else {
                    showShutDownTimeDialog()
                }
            }
            R.id.cl_usinghelper -> {
                if (Flags.isTeacherMode()) {
                    MKWebViewActivity.start(mActivity, "https://fs.example/Android/test/test.html") {
                        it.showNav = true
                        it.title = "使用教程"
                        it.showWebTitle = false
                    }
                } else {
                    start(PaperPenImageFragment())
                }


            }
        }
    }

    /**
     * A nested, not inner, class, so it holds no reference to the fragment. It sets the time, then
     * queries it back to refresh the label.
     */
    class ShutDownTimeListener : PenShutDownTimeDialog.OnShutdownTimeListener {
        override fun onShutdownTimeSet(shutDownTime: Int) {
            // The dialog's Int is narrowed to Short for the BLE call.
            PaperPenHelper.getBleClient().setShutDownTime(shutDownTime.toShort())
            PaperPenHelper.getBleClient().queryShutDownTime()
        }
    }


    private fun showShutDownTimeDialog() {
        // The dialog opens on the last known shutdown time, or 0 if none has arrived yet.
        val dialog = PenShutDownTimeDialog.Builder(PaperPenHelper.shutDownTimeLive.value ?: 0)
            .build()
            .also { it.setOnShutdownTimeListener(ShutDownTimeListener()) }
        dialog.show(
            mActivity.supportFragmentManager,
            "PenShutDownTimeDialog"
        )
    }

    /**
     * Only clock and memory are re-queried. The spinner is cleared right away instead of waiting
     * for the answers.
     */
    override fun onRefresh() {
        PaperPenHelper.getBleClient().queryPenTime()
        PaperPenHelper.getBleClient().queryMemory()
        refreshLayout!!.isRefreshing = false
    }
}
