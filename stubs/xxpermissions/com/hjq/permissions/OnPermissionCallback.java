// Stand-in for XXPermissions' OnPermissionCallback (not served on Maven Central).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all is true when every permission asked for was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when a permission was denied for good. */
    void onDenied(List<String> permissions, boolean never);
}
