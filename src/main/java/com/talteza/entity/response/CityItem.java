/*
 * A city's alias, name and cId, with its CityAreaItem children.
 */
package com.talteza.entity.response;

import java.util.List;

public class CityItem {
    public String alias;
    public String name;
    public int cId;
    public List<CityAreaItem> child;
}
