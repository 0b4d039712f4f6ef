// Stand-in for Aliyun push's AndroidPopupActivity (the Aliyun push SDK is not served on Maven Central).
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Opened when a notification delivered through a vendor channel is tapped; it reads the
 * notification from its intent and hands it to onSysNoticeOpened. An intent without a
 * notification is left alone.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(MessageReceiver.EXTRA_SUMMARY)) {
            onSysNoticeOpened(intent.getStringExtra(MessageReceiver.EXTRA_TITLE),
                    intent.getStringExtra(MessageReceiver.EXTRA_SUMMARY), MessageReceiver.extraMap(intent));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
