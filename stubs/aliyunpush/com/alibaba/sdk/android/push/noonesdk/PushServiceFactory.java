// Stand-in for Aliyun push's PushServiceFactory (the Aliyun push SDK is not served on Maven Central).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Entry point of the push service. init gives the device its id, kept in the app's preferences so
 * it stays the same across starts; nothing leaves the device. Messages reach the app through
 * {@link com.alibaba.sdk.android.push.PushChannel}.
 */
public final class PushServiceFactory {
    private static final String PREFS = "alicloud_push";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static final LocalCloudPushService SERVICE = new LocalCloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        SERVICE.deviceId = deviceId;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalCloudPushService implements CloudPushService {
        private volatile String deviceId;

        @Override
        public void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                init(context);
            }
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (callback != null) {
                callback.onSuccess(account);
            }
        }
    }
}
