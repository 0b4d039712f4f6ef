/*
 * Reports whether the device has a connected active network through ConnectivityManager. The three
 * public methods give the same answer, because two of them call isConnected.
 */
package com.brasavia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkUtils {

    /** 当前是否有已连接的网络；context 为空时返回 false */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network yields a null info and false; a network that exists but is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
