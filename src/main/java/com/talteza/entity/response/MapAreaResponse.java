/*
 * Wraps a list of MapAreaItem entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class MapAreaResponse {
    public List<MapAreaItem> list;
}
