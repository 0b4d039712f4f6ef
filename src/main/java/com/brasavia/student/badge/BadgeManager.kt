/*
 * Sends an unread count to the launcher icon: on MIUI through BadgeIntentService, which posts a
 * notification carrying the count, and elsewhere directly with ShortcutBadger, logging whether it
 * worked.
 */
package com.brasavia.student.badge

import android.content.Context
import android.content.Intent
import com.brasavia.common.utils.RomUtils
import com.drabelia.mkbase.utils.LogUtils
import me.leolin.shortcutbadger.ShortcutBadger

object BadgeManager {

    fun sendBadge(context:Context,badgeCount: Int) {
        // Negative counts are dropped; zero is still sent.
        if (badgeCount < 0) {
            return
        }

        if (RomUtils.isMiui()) {
            val serviceIntent = Intent(context, BadgeIntentService::class.java)
            serviceIntent.putExtra("badgeCount", badgeCount)
            context.startService(serviceIntent)
        } else {
            var isSuccess = ShortcutBadger.applyCount(context, badgeCount)
            LogUtils.info("BadgeManager", "other角标通知发送%s，count=%s", if (isSuccess) "成功" else "失败", badgeCount)
        }
    }

    fun removeBadge(context: Context) {
        ShortcutBadger.removeCount(context)
    }

}
