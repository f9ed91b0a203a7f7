/*
 * Serializable data holder with public fields only: numbers and strings, one tag, a list of tags
 * and a list of name/value/unit rows.
 */
package com.dradebex.library.entity.common;

import java.io.Serializable;
import java.util.List;

/**
 * One house/shop in the lists.
 */
public class HouseListItem implements Serializable {
    public int id;
    public int houseType;
    public int is_rent;
    public int status;
    public int isSimple;
    public int onPush;
    public String mUrl;
    public String title;
    public String titleTag;
    public String img;
    public String imgTag;
    public String typeFlag;
    public String houseAttr;
    public String price;
    public String n_price;
    public String n_price_unit;
    public String descStr;
    public String houseStr;
    /**
     * label and tagAttr share the NewArrivalItemFont type, so one tag and the tag list carry the
     * same text and colour fields.
     */
    public NewArrivalItemFont label;
    public List<NewArrivalItemFont> tagAttr;
    public List<ItemNameDesc> itemList;
}
