// Stand-in for AgentWebX5's DefaultWebClient (not served on Maven Central): only its choice of how
// links to other apps are handled.
package com.just.agentwebX5;

public class DefaultWebClient {

    /** DISALLOW: a page may not open other apps; URLs stay with the WebViewClient set by the caller. */
    public enum OpenOtherPageWays {
        DISALLOW
    }
}
