// Stand-in for AgentWeb's PermissionInterceptor (not served on Maven Central).
package com.just.agentweb;

public interface PermissionInterceptor {

    /** Returns true to stop the host from asking the permissions the page wants. */
    boolean intercept(String url, String[] permissions, String action);
}
