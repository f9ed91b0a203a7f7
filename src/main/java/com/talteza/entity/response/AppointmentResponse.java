/*
 * Result holder with a success flag and a message.
 */
package com.talteza.entity.response;

public class AppointmentResponse {
    public boolean success;
    public String msg;
}
