/*
 * Holds a list row with an id, an int rating, and text for title, type, comment, unit price and
 * address.
 */
package com.talteza.entity.response;

public class ItemYingYeEGuji {
    public int id;
    public int rating;
    public String title;
    public String typeDesc;
    public String comment;
    public String unitPrice;
    public String address;
}
