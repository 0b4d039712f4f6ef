/*
 * A dialog for entering a duration that passes the parsed integer to a registered listener. The
 * starting value must be stored through setShutdownTime, usually by Builder.build, before the
 * views are created, because initViews copies it into the edit field once. Showing the dialog
 * focuses the field and opens the keyboard; dismissing it hides the keyboard first.
 */
package com.drabelia.paperpen.util

import android.annotation.SuppressLint
import android.view.View
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseDialogFragment
import com.drabelia.mkbase.utils.InputFilterUtils.DecimalFilter
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.LayoutIds
import com.drabelia.paperpen.ViewIds
import com.drabelia.paperpen.databinding.LayoutPenShutdownTimeDialogBinding
import com.weikaiyun.fragmentation.SupportHelper

class PenShutDownTimeDialog : BaseDialogFragment(
    LayoutIds.layout_pen_shutdown_time_dialog), View.OnClickListener {
    private val binding: LayoutPenShutdownTimeDialogBinding by FragmentViewBinding(LayoutPenShutdownTimeDialogBinding::class.java, this)

    /** 时长 */
    private var shutdownTime = 0
    /**
     * Runs once the layout is bound, so a later setShutdownTime call does not change the shown
     * text.
     */
    override fun initViews() {
        // 初始化时长
        binding.edtShutdownTime.setText(shutdownTime.toString())
        // 设置输入过滤
        binding.edtShutdownTime.filters = arrayOf(DecimalFilter(120f, 0))
        // 设置点击事件
        binding.tvCancel.setOnClickListener(this)
        binding.tvSure.setOnClickListener(this)
    }

    /** 隐藏键盘 */
    fun hideKeyboard(view: View) {
        view.clearFocus()
        SupportHelper.hideSoftInput(view)
    }

    /** 回调监听 */
    private var listener: OnShutdownTimeListener? = null

    fun setOnShutdownTimeListener(listener: OnShutdownTimeListener?) {
        this.listener = listener
    }

    fun setShutdownTime(shutdownTime: Int) {
        this.shutdownTime = shutdownTime
    }

    /** 弹出键盘 */
    fun showKeyboard(view: View) {
        // 确保View有焦点
        view.requestFocus()
        // 显示键盘
        SupportHelper.showSoftInput(view)
    }

    // 在对话框销毁时隐藏键盘
    override fun dismiss() {
        // The keyboard is hidden while the bound view still exists, before the base class tears
        // the dialog down.
        hideKeyboard(binding.edtShutdownTime)
        super.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.tv_sure -> {
                // Empty input shows a toast and leaves the dialog open.
                if (binding.edtShutdownTime.text.isEmpty()) {
                    ToastUtils.showShort("请先设置时长")
                    return
                }
                // With no listener set, confirming does nothing and the dialog stays open.
                if (listener != null) {
                    listener!!.onShutdownTimeSet(binding.edtShutdownTime.text.toString().toInt())
                    dismiss()
                }
            }

            ViewIds.tv_cancel -> {
                dismiss()
            }
        }
    }

    interface OnShutdownTimeListener {
        fun onShutdownTimeSet(shutdownTime: Int)
    }

    @SuppressLint("MissingSuperCall")
    override fun onStart() {
        super.onStart()
        // The keyboard opens on each start, so the field is ready for typing as soon as the dialog
        // appears.
        showKeyboard(binding.edtShutdownTime)
    }

    /**
     * Holds only the starting time; the dialog that build returns still needs a listener
     * registered on it.
     */
    class Builder(private var time: Int) {
        fun getTime(): Int {
            return time
        }

        fun build(): PenShutDownTimeDialog {
            val dialog = PenShutDownTimeDialog()
            dialog.setShutdownTime(getTime())
            return dialog
        }
    }
}
