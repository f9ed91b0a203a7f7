/*
 * Wraps a list of ItemRegion tree nodes.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class RegionListResponse {

    public List<ItemRegion> list;
}
