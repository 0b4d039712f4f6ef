/*
 * Centred guide popup: a tap anywhere on the guide container opens the book selection screen
 * through the given activity and then dismisses the popup.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.fragment.BookSelectFragment
import com.weikaiyun.fragmentation.SupportActivity
import razerdp.basepopup.BasePopupWindow

/**
 * 功能描述　：引导
 */
@SuppressLint("SetTextI18n")
class InitialGuideDialog(
    context: Context
    ,
    mActivity: SupportActivity

) : BasePopupWindow(context), View.OnClickListener {
    private val activity: SupportActivity = mActivity

    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<ConstraintLayout>(ViewIds.cl_guide).setOnClickListener(this)
    }

    fun showDialog() {
        super.showPopupWindow()
    }

    /**
     * Only the guide container has this listener, so cl_guide is the only id handled; the new
     * fragment is started before the popup closes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.cl_guide -> {
                activity.start(BookSelectFragment.newInstance())
                dismiss()
            }
        }
    }

    /**
     * Content is inflated from dialog_initial_guide, which must contain cl_guide for the lookup in
     * init.
     */
    override fun onCreateContentView(): View {
        return createPopupById(Layout.dialog_initial_guide)
    }

}
