// Stand-in for AgentWeb's AgentWebConfig (not served on Maven Central).
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public final class AgentWebConfig {

    /** Folders under the app's cache dir where web views keep their disk cache. */
    private static final String[] CACHE_DIRS = {"agentweb-cache", "WebView", "org.chromium.android_webview"};

    private AgentWebConfig() {
    }

    /** Deletes the web views' disk cache; safe off the main thread. */
    public static void clearDiskCache(Context context) {
        for (String dir : CACHE_DIRS) {
            delete(new File(context.getCacheDir(), dir));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
