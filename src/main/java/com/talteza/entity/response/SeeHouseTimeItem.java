/*
 * Holds a title, an int timeRange and a mutable isSelected flag.
 */
package com.talteza.entity.response;

public class SeeHouseTimeItem {
    public String title;
    public int timeRange;
    public boolean isSelected;
}
