/*
 * Holds a success flag and a message string, nothing else.
 */
package com.talteza.entity.response;

public class SetFavorResponse {
    public boolean success;
    public String msg;
}
