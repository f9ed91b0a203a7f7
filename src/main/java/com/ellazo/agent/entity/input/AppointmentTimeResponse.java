/*
 * Reply holding only a success flag and a message string.
 */
package com.ellazo.agent.entity.input;

public class AppointmentTimeResponse {

    public boolean success;

    public String msg;
}
