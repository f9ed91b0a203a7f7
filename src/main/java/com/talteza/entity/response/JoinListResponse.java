/*
 * Holds a page of JoinListItem rows with total, pageCount and an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class JoinListResponse {
    public int total;
    public int pageCount;
    public boolean isH5;
    public List<JoinListItem> list;

}
