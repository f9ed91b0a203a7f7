/*
 * Tree node with a siteName, a postSiteId and a nested list of its own type, plus a selection
 * flag.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class ItemAreaStreet {

    public String siteName;
    public String postSiteId;
    public List<ItemAreaStreet> list;

    public boolean isSelect;
}
