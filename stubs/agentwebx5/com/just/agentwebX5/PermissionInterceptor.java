// Stand-in for AgentWebX5's PermissionInterceptor (not served on Maven Central).
package com.just.agentwebX5;

/** Asked before permissions are requested for a page; true stops the request. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
