// Stand-in for XXPermissions (shrunk to k; not served on Maven Central).
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * with(activity) = i, permission = e, unchecked = h, interceptor = c, request = f. Permissions not yet
 * granted are asked for through a headless fragment, after the interceptor (if any) lets the request go on.
 */
public final class k {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private k(Activity activity) {
        this.activity = activity;
    }

    public static k i(Activity activity) {
        return new k(activity);
    }

    public k e(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public k e(String[]... groups) {
        for (String[] group : groups) {
            e(group);
        }
        return this;
    }

    /** unchecked(): skips the manifest check, which this stand-in does not make anyway. */
    public k h() {
        return this;
    }

    public k c(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void f(d_2 callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.b(permissions, true);
            return;
        }
        Runnable request = () -> PermissionFragment.request((FragmentActivity) activity, permissions, callback);
        if (interceptor == null) {
            request.run();
        } else {
            interceptor.launchPermissionRequest(activity, denied, request, () -> callback.a(denied, false));
        }
    }
}
