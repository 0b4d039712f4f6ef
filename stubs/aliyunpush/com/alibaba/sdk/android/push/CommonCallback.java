// Stand-in for Aliyun push's CommonCallback (the Aliyun push SDK is not served on Maven Central).
package com.alibaba.sdk.android.push;

/** Result of a call to the push service. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
