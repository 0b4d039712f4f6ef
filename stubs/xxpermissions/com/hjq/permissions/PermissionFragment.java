// Stand-in for XXPermissions' headless request fragment (not served on Maven Central).
package com.hjq.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private List<String> permissions;
    private OnPermissionCallback callback;

    static void request(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        // This stub always uses request code 1 and never checks requestCode on the result;
        // XXPermissions picks a code for each request and matches it.
        fragment.requestPermissions(permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < names.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                never |= !shouldShowRequestPermissionRationale(names[i]);
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
