/*
 * Only a success flag, false unless set.
 */
package com.talteza.entity.response;

public class CrashResponse {
    public boolean success;
}
