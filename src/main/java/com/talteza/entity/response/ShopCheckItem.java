/*
 * Wraps a HouseListItem with a time description, a colour, a status image, and int status and id
 * values.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

public class ShopCheckItem {
    public HouseListItem houseDetail;
    public String timeDesc;
    public String timeColor;
    public int status;
    public int id;
    public String statusImg;
}
