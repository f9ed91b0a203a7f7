/*
 * Holds one start-time string, sent as lastStartTime.
 */
package com.talteza.entity.input;

public class CheckInput {
    public String lastStartTime;
}
