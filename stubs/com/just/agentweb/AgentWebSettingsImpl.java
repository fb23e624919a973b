/*
 * Stand-in for AgentWeb's AgentWebSettingsImpl (see AgentWeb.java): the default settings of
 * AbsAgentWebSettings, for subclasses that change them after super.toSetting.
 */
package com.just.agentweb;

public class AgentWebSettingsImpl extends AbsAgentWebSettings {

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }
}
