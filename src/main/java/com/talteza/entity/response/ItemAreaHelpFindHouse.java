/*
 * Each entry is a tree node carrying postSiteId, siteName, name and a selection flag, with child
 * entries of its own type.
 */
package com.talteza.entity.response;

import java.util.List;

public class ItemAreaHelpFindHouse {
    public String postSiteId;
    public String siteName;
    public String name;
    public boolean isSelect;
    public List<ItemAreaHelpFindHouse> list;
}
