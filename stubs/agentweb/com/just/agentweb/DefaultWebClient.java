// Stand-in for AgentWeb's DefaultWebClient (not served on Maven Central): only its OpenOtherPageWays.
package com.just.agentweb;

public class DefaultWebClient {

    /** What the host does with a link to another app (a non-web scheme). */
    public enum OpenOtherPageWays {
        /** The link is dropped; no other app is opened. */
        DISALLOW
    }
}
