/*
 * Page of GroupListItem entries with counts and isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class GroupListResponse {
    public int total;
    public int pageCount;
    public boolean isH5;
    public List<GroupListItem> list;

}
