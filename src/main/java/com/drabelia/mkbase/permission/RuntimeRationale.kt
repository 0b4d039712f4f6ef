package com.drabelia.mkbase.permission

import android.content.Context
import com.yanzhenjie.permission.e_2
import com.yanzhenjie.permission.f_2

/**
 * OK calls executor.execute() and cancel calls executor.cancel(); any popup already shown is
 * replaced.
 */
class RuntimeRationale : e_2<List<String>> {
    override fun showRationale(context: Context, permissions: List<String>, executor: f_2) {
        PermissionDialog.show(context, permissions, { executor.execute() }, { executor.cancel() })
    }
}
