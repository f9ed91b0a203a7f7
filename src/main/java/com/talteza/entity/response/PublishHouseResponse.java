/*
 * Reports an outcome as a success flag plus a message string.
 */
package com.talteza.entity.response;

public class PublishHouseResponse {
    public boolean success;
    public String msg;
}
