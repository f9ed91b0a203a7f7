/*
 * Lists XuanZhiListItem entries with a total, a pageCount and an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class XuanZhiFilterListResponse {
    public int total;
    public int pageCount;
    public boolean isH5;
    public List<XuanZhiListItem> list;
}
