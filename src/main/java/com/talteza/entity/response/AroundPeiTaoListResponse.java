/*
 * A count plus ItemPeitaoInfo details and ItemPeitaoLoc locations.
 */
package com.talteza.entity.response;

import java.util.List;

public class AroundPeiTaoListResponse {
    public int num;
    public List<ItemPeitaoInfo> infoList;
    public List<ItemPeitaoLoc> location;
}
