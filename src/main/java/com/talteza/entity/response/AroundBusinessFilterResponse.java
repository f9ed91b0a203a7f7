/*
 * Three OrderHouseFilterItem lists: siteList, sort and range choices.
 */
package com.talteza.entity.response;

import java.util.List;

public class AroundBusinessFilterResponse {
    public List<OrderHouseFilterItem> siteList;
    public List<OrderHouseFilterItem> sort;
    public List<OrderHouseFilterItem> range;
}
