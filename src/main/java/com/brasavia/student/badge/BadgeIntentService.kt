/*
 * Posts a message-count notification for each intent it receives and ties that count to the
 * launcher badge through ShortcutBadger. onHandleIntent runs on the IntentService worker thread.
 * It cancels the previous notification, advances notificationId, builds a notification whose tap
 * intent comes from createIntent2, adds a channel on API 26 and later, then posts it.
 * createIntent2 reads the shared notificationId, so it must run after the increment for its extra
 * to match the id given to notify.
 */
package com.brasavia.student.badge

import android.annotation.TargetApi
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.brasavia.student.homepage.HomeActivity
import com.jlwx.student.R
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppInfoUtils
import me.leolin.shortcutbadger.ShortcutBadger

class BadgeIntentService : IntentService("BadgeIntentService") {

    private lateinit var notificationManager: NotificationManager

    /**
     * Id of the last posted notification; with 3 stored, the next intent cancels 3 and posts 4.
     */
    private var notificationId: Int = 0

    @TargetApi(26)
    private fun createNotificationChannel() {
        // Must equal the id passed to setChannelId in onHandleIntent, or posts on API 26 and later
        // would target a channel that was never created.
        val channelId = "interactive"
        val channelName = "互动/通知消息"
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val mChannel = NotificationChannel(channelId, channelName, importance)
        mChannel.enableLights(true)
        mChannel.setShowBadge(true)//显示角标

        notificationManager.createNotificationChannel(mChannel)
    }

    override fun onCreate() {
        super.onCreate()
        // IntentService calls onCreate before delivering any intent, so this lateinit manager is
        // set before onHandleIntent uses it.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            // A missing extra gives 0, and a notification is still posted for it.
            val badgeCount = intent.getIntExtra("badgeCount", 0)

            notificationManager.cancel(notificationId)
            ++notificationId

            val builder = Notification.Builder(applicationContext)
                .setContentTitle(AppInfoUtils.getAppName())
                .setContentText(String.format("共%s条新消息", badgeCount))
                .setSmallIcon(R.mipmap.logo_stu)
                .setContentIntent(createIntent2())
                .setAutoCancel(true)

            if (Build.VERSION.SDK_INT >= 26) {
                createNotificationChannel()
                builder.setChannelId("interactive")
            }
            val notification = builder.build()
            // The count is applied to the built Notification object, so this must come after build
            // and before notify.
            ShortcutBadger.applyNotification(applicationContext, notification, badgeCount)

            notificationManager.notify(notificationId, notification)
        }
    }

    /**
     * 打开栈顶的Activity，没有时打开首页
     */
    private fun createIntent2(): PendingIntent {
        val mainIntent: Intent
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity != null) {
            mainIntent = Intent(this, topActivity.javaClass)
        } else {
            mainIntent = Intent(this, HomeActivity::class.java)
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        mainIntent.putExtra("notificationId", notificationId)
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent and
        // creates a new one, so the latest notificationId extra is the one delivered.
        return PendingIntent.getActivity(
            this,
            0,
            mainIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }
}
