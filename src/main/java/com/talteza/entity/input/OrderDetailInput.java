/*
 * Order id, as a string, plus a session id.
 */
package com.talteza.entity.input;

public class OrderDetailInput {
    public String id;
    public String sessionId;
}
