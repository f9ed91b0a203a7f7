/*
 * Holds a partner entry with an int id, a url and an imgUrl.
 */
package com.talteza.entity.response;

public class PartnerItem {
    public int id;
    public String url;
    public String imgUrl;
}
