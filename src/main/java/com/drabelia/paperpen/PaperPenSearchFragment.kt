/*
 * Scans for smart pens over Bluetooth, lists each device once, and on tapping a bindable entry
 * asks the user to confirm binding it to the current teacher account. Binding goes through the
 * activity-scoped view model, and the screen pops itself once the bind callback runs.
 */
package com.drabelia.paperpen

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.user.tchuser.TeacherUserManager
import com.brasavia.common.view.CommonEmptyView
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.view.showConfirmPopupInFragment
import com.drabelia.paperpen.R
import com.drabelia.paperpen.data.BluetoothHelper
import com.drabelia.paperpen.databinding.FragmentPenSearchBinding
import com.drabelia.paperpen.viewmodel.PaperPenVM
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PaperPenSearchFragment : BaseFragment(R.layout.fragment_pen_search), View.OnClickListener {

    /**
     * Activity-scoped, so the same PaperPenVM instance is shared with other fragments of the host
     * activity.
     */
    private val viewModel by activityViewModels<PaperPenVM>()

    private val binding by FragmentViewBinding(FragmentPenSearchBinding::class.java, this)

    private val adapter = PenAdapter()

    override fun initViews() {
        binding.deviceList.adapter = adapter
        binding.header.setListener(this)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // Items that fail canBind are ignored, with no popup.
            if (item.canBind()) {
                val msg =
                    "用户名${TeacherUserManager.getRealName()}将与MAC:${item.bluetooth.address}设备进行绑定，确认绑定吗？"
                showConfirmPopupInFragment(message = msg) {
                    // The pop happens only when bindPen invokes this callback.
                    viewModel.bindPen(item.bluetooth) { pop() }
                }
            }
        }
        adapter.setEmptyView(CommonEmptyView(requireContext(), "正在搜索智能笔..."))
        // Scanning starts only in the first lambda, and the empty second lambda does nothing.
        BluetoothHelper.ensureBluetoothEnabled(_mActivity, {
            // The view lifecycle scope cancels collection when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // Add each discovered pen once, keyed by its MAC address
                BluetoothHelper.findBluetoothDevice().collect {
                    val hasData = adapter.data.any { d -> d.bluetooth.address == it.bluetooth.address }
                    if (!hasData) {
                        adapter.addData(it)
                    }
                }
            }
        }, {})
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The header forwards its clicks here through the listener set in initViews.
            R.id.iv_back -> {
                _mActivity.pop()
            }
        }
    }
}
