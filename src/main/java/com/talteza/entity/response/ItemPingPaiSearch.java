/*
 * Holds a search hit with only an int id and a title.
 */
package com.talteza.entity.response;

public class ItemPingPaiSearch {
    public int id;
    public String title;
}
