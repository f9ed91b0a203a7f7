/*
 * Lists QAListItem entries with total, pageCount, perPage and currentPage integers and an isH5
 * flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class ZiXunInfoListResponse {
    public boolean isH5;
    public List<QAListItem> list;
    public int total;
    public int pageCount;
    public int perPage;
    public int currentPage;
}
