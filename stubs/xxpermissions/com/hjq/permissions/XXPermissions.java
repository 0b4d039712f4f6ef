// Stand-in for XXPermissions (not served on Maven Central).
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permissions not yet
 * granted are asked for through a headless fragment, after the interceptor (if any) lets the request go on.
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    /** unchecked(): skips the manifest check, which this stand-in does not make anyway. */
    public XXPermissions unchecked() {
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        Runnable request = () -> PermissionFragment.request((FragmentActivity) activity, permissions, callback);
        if (interceptor == null) {
            request.run();
        } else {
            interceptor.launchPermissionRequest(activity, denied, request, () -> callback.onDenied(denied, false));
        }
    }
}
