/*
 * Holds one list row with an id, a title, price text, an address, a NewArrivalItemFont tag and an
 * int rating.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

public class ItemAroundBusinessList {
    public int id;
    public String title;
    public String price;
    public String address;
    public NewArrivalItemFont tag;
    public int rating;
}
