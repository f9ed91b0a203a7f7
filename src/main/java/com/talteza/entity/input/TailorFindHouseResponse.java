/*
 * Result holder with only a success flag, false by default, and a message.
 */
package com.talteza.entity.input;

public class TailorFindHouseResponse {

    public boolean success;
    public String msg;
}
