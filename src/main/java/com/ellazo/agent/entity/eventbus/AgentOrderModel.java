/*
 * Event payload with two flags, pushsuccess and refuse, both false by default.
 */
package com.ellazo.agent.entity.eventbus;

public class AgentOrderModel {

    public boolean pushsuccess;

    public boolean refuse;
}
