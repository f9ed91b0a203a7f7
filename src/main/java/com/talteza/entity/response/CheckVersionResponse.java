/*
 * Holds an isNew flag and a message string.
 */
package com.talteza.entity.response;

public class CheckVersionResponse {
    public boolean isNew;
    public String msg;
}
