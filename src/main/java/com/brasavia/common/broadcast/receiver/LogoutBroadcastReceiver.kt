/*
 * Reacts to the launcher's logout and login broadcasts. getIntentFilter subscribes to five
 * actions, including the system close-dialogs action, but onReceive acts only on the two logout
 * actions and the two login actions and ignores the rest. A logout sent by another app clears this
 * app's login state, except on teacher devices and student pads. A login broadcast logs the
 * student session out and posts a LogoutEvent on the default EventBus.
 */
package com.brasavia.common.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.base.core.event.LogoutEvent
import app.user.session.UserSession
import com.brasavia.common.config.Flags.ModeFlags
import com.brasavia.common.config.Flags.StudentFlags
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.LogUtils
import org.greenrobot.eventbus.EventBus

class LogoutBroadcastReceiver : BroadcastReceiver() {
    fun getIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            addAction("com.brasavia.launcher.logout")
            addAction("com.brasavia.launcher.teacher.logout")
            addAction("com.brasavia.login")
            addAction("com.brasavia.launcher.teacher.login")
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (TextUtils.equals(
                intent.action,
                "com.brasavia.launcher.logout"
            ) || TextUtils.equals(intent.action, "com.brasavia.launcher.teacher.logout")
        ) {
            // Teacher Android, teacher pad and student pad builds ignore logout broadcasts
            // entirely, returning before anything is logged.
            if (ModeFlags.isTeacherAndroid || ModeFlags.isTeacherPad || StudentFlags.isPad) return
            LogUtils.printTag(
                "收到广播",
                "${AppInfoUtils.getProcessName()}收到注销登录广播com.datedu.launcher.logout"
            )
            //查找发送者，如果是当前App则不处理
            val from = intent.getStringExtra("from")
            // Skips broadcasts that this app sent itself. An empty or absent "from" extra counts
            // as another sender, so login is still cleared.
            if (!TextUtils.isEmpty(from) && from == AppInfoUtils.getAppSource()) {
                return
            }
            AppInfoUtils.clearLogin()
        } else if (TextUtils.equals(
                intent.action,
                "com.brasavia.login"
            ) || TextUtils.equals(intent.action, "com.brasavia.launcher.teacher.login")
        ) {
            LogUtils.printTag("收到广播", "${AppInfoUtils.getProcessName()}com.brasavia.login")
            UserSession.logoutStudent(AppContextHolder.getApp())
            EventBus.getDefault().post(LogoutEvent(true))
        }
    }
}
