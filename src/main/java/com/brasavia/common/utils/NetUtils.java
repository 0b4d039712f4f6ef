/*
 * Static pass-through that reports whether a network is connected by delegating to NetworkUtils.
 */
package com.brasavia.common.utils;

import android.content.Context;

/**
 * 网络是否可用，同 {@link NetworkUtils#isNetworkAvailable(Context)}。
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
