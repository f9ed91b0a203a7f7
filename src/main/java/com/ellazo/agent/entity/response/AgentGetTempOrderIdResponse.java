/*
 * Carries a single order id string and nothing else.
 */
package com.ellazo.agent.entity.response;

public class AgentGetTempOrderIdResponse {
    public String orderId;
}
