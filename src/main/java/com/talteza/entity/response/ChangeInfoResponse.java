/*
 * Holds a success flag and an accompanying message string.
 */
package com.talteza.entity.response;

public class ChangeInfoResponse {
    public boolean success;
    public String msg;
}
