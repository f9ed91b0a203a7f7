/*
 * One hot search entry: title and int value.
 */
package com.talteza.entity.response;

public class HotSearchItem {
    public String title;
    public int value;
}
