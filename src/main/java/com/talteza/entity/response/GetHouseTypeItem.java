/*
 * Title with an int value and an isSelect flag, false by default.
 */
package com.talteza.entity.response;

public class GetHouseTypeItem {
    public String title;
    public int value;

    public boolean isSelect;
}
