/*
 * Event payload with an id and the verify and appointment flags, which default to false.
 */
package com.ellazo.agent.entity.eventbus;

public class DistrictVerifyModel {

    public boolean verify;

    public int id;

    public boolean appointment;

}
