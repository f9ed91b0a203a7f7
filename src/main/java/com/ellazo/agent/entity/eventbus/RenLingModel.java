/*
 * Event payload with a single success flag that the constructor sets.
 */
package com.ellazo.agent.entity.eventbus;

public class RenLingModel {

    public RenLingModel(boolean success) {
        this.success = success;
    }

    public boolean success;


}
