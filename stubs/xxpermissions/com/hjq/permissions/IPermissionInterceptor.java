// Stand-in for XXPermissions' IPermissionInterceptor (not served on Maven Central).
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /** Runs request to ask the system, or cancel to give up. */
    void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request, Runnable cancel);
}
