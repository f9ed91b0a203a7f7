/*
 * Wraps a list of BuildingItem entries, null until assigned.
 */
package com.talteza.entity.response;

import java.util.List;

public class BuildingSearchResponse {
    public List<BuildingItem> list;
}
