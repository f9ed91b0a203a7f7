/*
 * Pairs SeeHouseDateItem entries in list with SeeHouseTimeItem entries in extend.
 */
package com.talteza.entity.response;

import java.util.List;

public class SeeHouseTimeResponse {
    public List<SeeHouseDateItem> list;
    public List<SeeHouseTimeItem> extend;
}
