/*
 * Holds planDate and planDesc strings plus a mutable isSelected flag.
 */
package com.talteza.entity.response;

public class SeeHouseDateItem {
    public String planDate;
    public String planDesc;
    public boolean isSelected;
}
