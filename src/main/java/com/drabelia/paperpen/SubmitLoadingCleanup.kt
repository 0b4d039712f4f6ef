package com.drabelia.paperpen

import com.drabelia.mkbase.view.CommonLoadView

/**
 * Calls CommonLoadView.dismissAllViews each time it is invoked.
 */
object SubmitLoadingCleanup : () -> Unit {
    override fun invoke() {
        CommonLoadView.dismissAllViews()
    }
}
