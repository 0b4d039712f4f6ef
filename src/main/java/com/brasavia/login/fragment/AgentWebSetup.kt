package com.brasavia.login.fragment

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb

internal class AgentWebSetup : AbsAgentWebSettings() {
    // Nothing extra is bound; the default settings are kept
    override fun bindAgentWebSupport(agentWeb: AgentWeb) {
    }
}
