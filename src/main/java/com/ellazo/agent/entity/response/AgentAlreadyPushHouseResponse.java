/*
 * Holds one page of PushHouseItem entries along with a page count and an isH5 flag; it is plain
 * data with no behaviour.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

/**
 * 已推荐房源
 */

public class AgentAlreadyPushHouseResponse {

    /**
     * isH5 : false
     * list : []
     * pageCount : 1
     */

    public boolean isH5;
    public int pageCount;
    public List<PushHouseItem> list;

}
