/*
 * Result holder: a success flag plus a message string.
 */
package com.talteza.entity.response;

public class ApplyImmediatelyResponse {
    public boolean success;
    public String msg;
}
