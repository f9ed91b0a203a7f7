package com.talteza.entity.response;

/**
 * Holds one result's title, msg and mUrl as strings.
 */
public class SearchResultItem {
    public String title;
    public String msg;
    public String mUrl;
}
