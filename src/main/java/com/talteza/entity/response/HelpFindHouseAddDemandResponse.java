/*
 * Success flag and message for the add request.
 */
package com.talteza.entity.response;

public class HelpFindHouseAddDemandResponse {
    public boolean success;
    public String msg;
}
