/*
 * Wraps the list of FilterHouseTypeItem options.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

/***
 * 获取筛选房源的方式
 */
public class FilterTypeResponse {
    public List<FilterHouseTypeItem> list;
}
