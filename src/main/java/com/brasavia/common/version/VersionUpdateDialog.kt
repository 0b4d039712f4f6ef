/*
 * Dialog offering an app update, filled in by showUpdate from an AppCloudModel. The update button
 * dismisses the dialog and then runs the listener set by setOnUpdateListener. Whether the close
 * button and cancelling are allowed follows the model's isMustUpdate.
 */
package com.brasavia.common.version

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import com.brasavia.common.databinding.DialogVersionUpdateBinding
import com.brasavia.common.version.model.AppCloudModel

/**
 * 版本更新弹窗。强制更新时不显示关闭按钮，也不能取消。
 */
class VersionUpdateDialog(context: Context) : Dialog(context) {

    /**
     * Inflated at construction so showUpdate can set texts before show() triggers onCreate.
     */
    private val binding = DialogVersionUpdateBinding.inflate(layoutInflater)
    private var updateListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvUpdate.setOnClickListener {
            // Dismisses first, so the listener runs with the dialog already closing; with no
            // listener set, the tap only dismisses.
            dismiss()
            updateListener?.invoke()
        }
    }

    fun setOnUpdateListener(listener: () -> Unit) {
        updateListener = listener
    }

    /**
     * @param isDownloaded 安装包已下载时按钮为“立即安装”
     */
    fun showUpdate(model: AppCloudModel, isDownloaded: Boolean) {
        // A null version shows as just "V".
        binding.tvMessage.text = "发现新版本 V${model.version ?: ""}，是否立即更新？"
        binding.tvUpdate.text = if (isDownloaded) "立即安装" else "立即更新"
        binding.ivClose.visibility = if (model.isMustUpdate) View.GONE else View.VISIBLE
        setCancelable(!model.isMustUpdate)
        // Touching outside never dismisses, even for an optional update; only the back key
        // cancels, and only when isMustUpdate is false.
        setCanceledOnTouchOutside(false)
        show()
    }
}
