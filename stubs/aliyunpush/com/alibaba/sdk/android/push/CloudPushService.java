// Stand-in for Aliyun push's CloudPushService (the Aliyun push SDK is not served on Maven Central).
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The push service the app talks to: registration, the device id and the bound account. */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    /** The id the service knows this device by; null until the service is initialised. */
    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);
}
