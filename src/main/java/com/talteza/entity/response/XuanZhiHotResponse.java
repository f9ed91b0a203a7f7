/*
 * Wraps a single list of XuanZhiHotListItem groups.
 */
package com.talteza.entity.response;

import java.util.List;

public class XuanZhiHotResponse {
    public List<XuanZhiHotListItem> list;
}
