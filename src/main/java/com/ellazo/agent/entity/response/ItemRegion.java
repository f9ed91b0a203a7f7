/*
 * Tree node with two name strings, an int level, nested children of its own type and a selection
 * flag.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class ItemRegion {

    public String siteName;
    public String postSiteId;
    public String name;
    public int level;
    public List<ItemRegion> list;

    public boolean isSelect;
}
