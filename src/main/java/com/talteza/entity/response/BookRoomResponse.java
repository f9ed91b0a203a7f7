/*
 * Result holder: success flag and message, nothing else.
 */
package com.talteza.entity.response;

public class BookRoomResponse {
    public boolean success;
    public String msg;
}
