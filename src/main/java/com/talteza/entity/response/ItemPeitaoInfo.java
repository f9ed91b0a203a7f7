/*
 * Pairs a name with a distance kept as a string.
 */
package com.talteza.entity.response;

public class ItemPeitaoInfo {
    public String name;
    public String distance;
}
