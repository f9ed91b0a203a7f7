/*
 * Holds two OrderHouseFilterItem lists, areaList and list.
 */
package com.talteza.entity.response;

import java.util.List;

public class MyFavorFilterResponse {
    public List<OrderHouseFilterItem> areaList;
    public List<OrderHouseFilterItem> list;
}
