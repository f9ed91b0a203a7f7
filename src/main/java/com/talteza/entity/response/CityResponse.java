/*
 * Top of the city tree: CityItem list, each holding CityAreaItem entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class CityResponse {
    public List<CityItem> city;
}
