package com.dradebex.library.entity.common;

import java.io.Serializable;

/**
 * A house of an order with its visit state.
 */
public class DescHouseListItem implements Serializable {
    public HouseListItem houseDetail;
    public boolean isSelected;
    public String statusImg;
    public String timeDesc;
    public String timeColor;
}
