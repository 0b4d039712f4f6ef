/*
 * Shows a chat with one teacher. The companion start method packs teacher details and two flags
 * into intent extras. Lazy properties read them back, with query parameters on the intent's data
 * URI taking priority over the extras. initViews hands these values to the chat fragment. On each
 * resume, unless the view model reports a launch start, the activity fetches school configs and
 * posts a PushStatus event built from the entry with dictCode "080".
 */
package com.brasavia.lib_schoolmessage.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.chat.model.RefreshDataViewModel
import com.brasavia.lib_schoolmessage.push.PushStatus
import com.drabelia.mkbase.base.BaseActivity
import org.greenrobot.eventbus.EventBus

class InteractiveChatActivity : BaseActivity(R.layout.activity_chat) {

    companion object {
        fun start(
            context: Context,
            teacherId: String?,
            teacherName: String?,
            teacherRealName: String?,
            isProhibit: Boolean,
            isStuInBlack: Boolean
        ) {
            val intent = Intent(context, InteractiveChatActivity::class.java)
            // These keys must match the ones passed to getDataOrValue below.
            intent.putExtra("KEY_TEA_ID", teacherId)
            intent.putExtra("KEY_TEA_NAME", teacherName)
            intent.putExtra("KEY_TEA_REAL_NAME", teacherRealName)
            intent.putExtra("KEY_IS_PROHIBIT", isProhibit)
            intent.putExtra("KEY_STU_IN_BLACK", isStuInBlack)
            context.startActivity(intent)
        }
    }

    private val refreshDataViewModel: RefreshDataViewModel by lazy {
        ViewModelProvider(this).get(RefreshDataViewModel::class.java)
    }
    /**
     * Each value is read once, on first access, and is not read again later.
     */
    private val teaId: String by lazy { getDataOrValue("", "KEY_TEA_ID") }
    private val teaName: String by lazy { getDataOrValue("", "KEY_TEA_NAME") }
    private val teaRealName: String by lazy { getDataOrValue("", "KEY_TEA_REAL_NAME") }
    private val isProhibit: Boolean by lazy { getDataOrValue(false, "KEY_IS_PROHIBIT") }
    private val isStuInBlack: Boolean by lazy { getDataOrValue(false, "KEY_STU_IN_BLACK") }

    // Reads the value from the intent's data query first, then from its extras, else the default
    private inline fun <reified T : Any> getDataOrValue(default: T, key: String): T {
        // Example: with default false, a query of KEY_IS_PROHIBIT=true gives true. Any other
        // non-null query text gives false and skips the extras. With no query parameter, the extra
        // is used if present, else the default.
        val value = when (default) {
            is Long -> intent?.data?.getQueryParameter(key)?.toLongOrNull()
            is String -> intent?.data?.getQueryParameter(key)
            is Int -> intent?.data?.getQueryParameter(key)?.toIntOrNull()
            is Boolean -> intent?.data?.getQueryParameter(key)?.toBoolean()
            is Float -> intent?.data?.getQueryParameter(key)?.toFloatOrNull()
            else -> throw IllegalArgumentException("This type of data is not support!")
        } ?: intent?.extras?.get(key) ?: default
        return value as T
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets later reads of intent see the new one, but lazy values already
        // read stay unchanged.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The config fetch is skipped only while isLaunchStart returns true.
        if (!refreshDataViewModel.isLaunchStart()) requestSchoolSettings()
    }

    override fun initViews() {
        // The fragment is loaded only when none is found, so recreating the activity does not
        // stack a second one.
        if (findFragment(InteractiveChatFragment::class.java) == null && intent != null)
            loadRootFragment(
                R.id.fl_container,
                InteractiveChatFragment.newInstance(
                    teaId,
                    teaName,
                    teaRealName,
                    isProhibit,
                    isStuInBlack
                )
            )
    }

    @SuppressLint("CheckResult")
    fun requestSchoolSettings() {
        SchoolConfigHelper.fetchAllConfigs()
            .subscribe({
                // If several entries have code "080", the last one wins. With no match, the value
                // stays false and false is still posted.
                var isProhibit = false
                (it.indices).forEach { index ->
                    if (it[index].dictCode == "080") {
                        isProhibit = it[index].state == "1"
                    }
                }
                EventBus.getDefault().post(PushStatus(isProhibit))
            }, {
                handleLoadError(it)
            })
    }

    private fun handleLoadError(throwable: Throwable) {
    }
}
