/*
 * Holds filter choices: GridItem lists, ItemYeTai entries, and two list pairs, areaPer with
 * areaSeg and pricePer with priceSeg, each pairing floats with integers.
 */
package com.talteza.entity.response;

import java.util.List;

public class FindShangYeFilterResponse {
    public List<GridItem> areaList;
    public List<GridItem> other;
    public List<ItemYeTai> commercial;
    public List<Float> areaPer;
    public List<Integer> areaSeg;
    public List<Float> pricePer;
    public List<Integer> priceSeg;
}
