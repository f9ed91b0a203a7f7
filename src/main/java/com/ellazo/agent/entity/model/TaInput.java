/*
 * Mutable holder of a device string, a house id, a session id and a URL, with no logic.
 */
package com.ellazo.agent.entity.model;

public class TaInput {
    public String device;
    public int houseId;
    public String sessionId;
    public String url;
}
