/*
 * Holds four OrderHouseFilterItem lists: status, type, houseType and agentHouseType.
 */
package com.talteza.entity.response;

import java.util.List;

public class MyPubHouseFilterResponse {
    public List<OrderHouseFilterItem> status;
    public List<OrderHouseFilterItem> type;
    public List<OrderHouseFilterItem> houseType;
    public List<OrderHouseFilterItem> agentHouseType;
}
