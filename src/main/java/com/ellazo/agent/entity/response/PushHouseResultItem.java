/*
 * Holds a result for one house: a message, an int status and a rentalId.
 */
package com.ellazo.agent.entity.response;

public class PushHouseResultItem {

    public String msg;

    public int status;

    public int rentalId;

}
