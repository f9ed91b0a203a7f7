/*
 * Holds one appointment success flag, passed in at construction.
 */
package com.talteza.entity.eventbus;

public class AppointmentSuccess {
    public AppointmentSuccess(boolean success) {
        this.success = success;
    }

    public boolean success;
}
