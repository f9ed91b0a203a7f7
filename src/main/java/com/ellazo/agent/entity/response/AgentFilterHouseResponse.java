/*
 * Has the same three fields as AgentAlreadyPushHouseResponse: an isH5 flag, a page count and a
 * PushHouseItem list.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class AgentFilterHouseResponse {

    public boolean isH5;

    public int pageCount;

    public List<PushHouseItem> list;
}
