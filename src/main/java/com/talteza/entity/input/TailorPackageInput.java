/*
 * Holds only a session id string, null until assigned.
 */
package com.talteza.entity.input;

public class TailorPackageInput {
    public String sessionId;
}
