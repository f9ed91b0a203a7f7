/*
 * Holds four OrderHouseFilterItem lists: locationType, type, status and houseType.
 */
package com.talteza.entity.response;

import java.util.List;

public class OrderHouseFilterResponse {
    public List<OrderHouseFilterItem> locationType;
    public List<OrderHouseFilterItem> type;
    public List<OrderHouseFilterItem> status;
    public List<OrderHouseFilterItem> houseType;
}
