// Stand-in for the Aliyun push channel (the Aliyun push SDK is not served on Maven Central): where a
// test or a try posts what the push service would deliver to this device.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Delivers to the app as the service would: messages and notifications as broadcasts to the app's
 * MessageReceiver, a tapped vendor-channel notification by opening its AndroidPopupActivity.
 */
public final class PushChannel {
    private PushChannel() {
    }

    /** A pass-through message: the receiver's onMessage gets it. Returns its message id. */
    public static String postMessage(Context context, String title, String content) {
        String messageId = UUID.randomUUID().toString();
        context.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, messageId)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_CONTENT, content));
        return messageId;
    }

    /** A notification shown by the service: the receiver's onNotification gets it. */
    public static void postNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        context.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, summary)
                .putExtra(MessageReceiver.EXTRA_MAP, toHashMap(extraMap)));
    }

    /** The user taps a notification that came through a vendor channel: its popup activity opens. */
    public static void openNotification(Context context, Class<? extends AndroidPopupActivity> popupActivity,
            String title, String summary, Map<String, String> extraMap) {
        Intent intent = new Intent(context, popupActivity)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, summary)
                .putExtra(MessageReceiver.EXTRA_MAP, toHashMap(extraMap));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static HashMap<String, String> toHashMap(Map<String, String> map) {
        return map != null ? new HashMap<>(map) : new HashMap<>();
    }
}
