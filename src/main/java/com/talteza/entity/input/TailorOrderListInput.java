/*
 * Page number and session id for listing custom orders; page defaults to 0.
 */
package com.talteza.entity.input;

public class TailorOrderListInput {
    public int page;
    public String sessionId;
}
