// Stand-in for XXPermissions' OnPermissionCallback (shrunk to d_2; not served on Maven Central).
package com.hjq.permissions;

import java.util.List;

public interface d_2 {
    /** onGranted: all is true when every permission asked for was granted. */
    void b(List<String> permissions, boolean all);

    /** onDenied: never is true when a permission was denied for good. */
    void a(List<String> permissions, boolean never);
}
