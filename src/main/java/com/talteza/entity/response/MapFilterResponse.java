/*
 * Wraps a list of MapFilterConditionOneLevel groups.
 */
package com.talteza.entity.response;

import java.util.List;

public class MapFilterResponse {
    public List<MapFilterConditionOneLevel> list;
}
