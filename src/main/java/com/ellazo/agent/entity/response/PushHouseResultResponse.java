/*
 * Holds a success flag, a message and a list of PushHouseResultItem rows under data.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class PushHouseResultResponse {

    public boolean success;

    public String msg;

    public List<PushHouseResultItem> data;
}
