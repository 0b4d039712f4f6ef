/*
 * Turns AuthHelper results into a lambda call. The fragment, if any, is dismissed on both success
 * and failure, and only success passes on the ticket and randstr.
 */
package com.brasavia.lib_auth.auth

import androidx.fragment.app.DialogFragment

class DialogDismissCallback(
    private val fragment: DialogFragment?,
    private val callback: (Pair<String, String>) -> Unit
) : AuthHelper.ResultCallback {

    override fun onSuccess(ticket: String, randstr: String) {
        fragment?.dismiss()
        callback.invoke(ticket to randstr)
    }

    override fun onFailure() {
        fragment?.dismiss()
    }

}
