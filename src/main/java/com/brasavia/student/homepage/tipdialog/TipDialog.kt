/*
 * A centered popup that shows one image from picUrl, with a placeholder while it loads. Tapping
 * the close icon or the image dismisses the popup and then runs onClose or onClick.
 */
package com.brasavia.student.homepage.tipdialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brasavia.student.databinding.DialogMainTipBinding
import com.jlwx.student.R
import com.lxj.xpopup.core.CenterPopupView
import com.drabelia.mkbase.ext.loadWithOptions
import com.drabelia.mkbase.view.showCustomPopup

@SuppressLint("ViewConstructor")
class TipDialog(
    val mContext: Context,
    var picUrl: String,
    var onClose: (() -> Unit)?,
    var onClick: () -> Unit
) :
    CenterPopupView(mContext) {
    /**
     * Set in v() and read in onCreate(), so v() must run first or the lateinit access throws.
     */
    private lateinit var binding : DialogMainTipBinding
    private fun onCloseClick(v :View) {
        dismiss()
        // dismiss() runs before either callback; a null onClose leaves only dismiss() on close.
        onClose?.invoke()
    }

    private fun onConfirmClick(v :View) {
        // Dismisses before onClick, the same order as the close path, so any navigation in the
        // callback starts after the popup is gone.
        dismiss()
        onClick.invoke()
    }

    fun show() {
       mContext.showCustomPopup(this)
    }

    override fun v(inflater: LayoutInflater, parent: ViewGroup): View {
        binding = DialogMainTipBinding.inflate(inflater, parent, false)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        binding.ivImage.loadWithOptions(picUrl) {
            // The placeholder resource is shown until the image at picUrl loads.
            it.placeholder(R.mipmap.tip_dialog_placeholder)
        }
        // Each listener sends its tap to one handler: the close icon to onCloseClick, and the
        // image itself to onConfirmClick.
        binding.ivClose.setOnClickListener {onCloseClick(it)  }
        binding.ivImage.setOnClickListener {onConfirmClick(it)  }
    }
}
