/*
 * Groups PartnerItem entries under a single name string.
 */
package com.talteza.entity.response;

import java.util.List;

public class XuanZhiHotListItem {
    public String name;
    public List<PartnerItem> list;
}
