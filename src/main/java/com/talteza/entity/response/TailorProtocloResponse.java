/*
 * Holds a success flag, a message and an html string.
 */
package com.talteza.entity.response;

public class TailorProtocloResponse {
    public boolean success;
    public String msg;
    public String html;
}
