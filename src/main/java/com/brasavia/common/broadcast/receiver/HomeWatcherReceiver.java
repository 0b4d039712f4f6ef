/*
 * Receives system-dialog-close broadcasts and calls the registered listener only when the reason
 * extra is "homekey". The other recognised reasons are only logged.
 */
package com.brasavia.common.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

public class HomeWatcherReceiver extends BroadcastReceiver {
    public OnHomePressedListener listener;

    /**
     * Registering with this filter delivers only ACTION_CLOSE_SYSTEM_DIALOGS, the one action
     * onReceive acts on.
     */
    public static IntentFilter createIntentFilter(){
        return new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            Log.i("HomeWatcherReceiver", "reason: " + reason);
            // Because the constant is on the left of equals, a missing reason extra (null) matches
            // no branch and leaves only the first log line.
            if ("homekey".equals(reason)) {
                Log.i("HomeWatcherReceiver", "homekey");
                // With no listener set, a home press is logged and otherwise ignored. setListener
                // can replace or clear the listener at any time.
                if (listener != null) {
                    listener.onHomePressed();
                }
            } else if ("recentapps".equals(reason)) {
                Log.i("HomeWatcherReceiver", "long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                Log.i("HomeWatcherReceiver", "lock");
            } else if ("assist".equals(reason)) {
                Log.i("HomeWatcherReceiver", "assist");
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();
    }
}
