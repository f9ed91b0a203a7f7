/*
 * Holds a page of MyAskItem entries with total, pageCount and an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class MyAskListResponse {

    public boolean isH5;
    public int total;
    public int pageCount;
    public List<MyAskItem> list;
}
