// Stand-in for Aliyun push's MessageReceiver (the Aliyun push SDK is not served on Maven Central).
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives what the push service delivers, as broadcasts to the app's own receiver (declared in
 * the manifest for ACTION_RECEIVE), and hands each to the callback for its kind.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    static final String EXTRA_TYPE = "type";
    static final String TYPE_MESSAGE = "message";
    static final String TYPE_NOTIFICATION = "notification";
    static final String EXTRA_MESSAGE_ID = "msgid";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_SUMMARY = "summary";
    static final String EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
                message.setTitle(intent.getStringExtra(EXTRA_TITLE));
                message.setContent(intent.getStringExtra(EXTRA_CONTENT));
                onMessage(context, message);
            } else if (TYPE_NOTIFICATION.equals(intent.getStringExtra(EXTRA_TYPE))) {
                onNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                        extraMap(intent));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> extraMap(Intent intent) {
        Map<String, String> map = (Map<String, String>) intent.getSerializableExtra(EXTRA_MAP);
        return map != null ? map : new HashMap<>();
    }

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /**
     * This stub's onReceive never calls onNotificationOpened, onNotificationClickedWithNoAction,
     * onNotificationReceivedInApp or onNotificationRemoved; the real Aliyun receiver calls them
     * when a notification is opened, clicked, received in the app or removed.
     */
    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
