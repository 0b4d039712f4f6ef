/*
 * Supplies AndPermission's rationale step by showing PermissionDialog: the grant button resumes
 * the pending request and the other button cancels it.
 */
package com.drabelia.mkbase.permission

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

class RuntimeRationale : Rationale<List<String>> {
    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        PermissionDialog.show(context, permissions, { executor.execute() }, { executor.cancel() })
    }
}
