/*
 * Holds a success flag, a message, a title and a price string.
 */
package com.talteza.entity.response;

public class TailorDetailResponse {
    public boolean success;
    public String msg;
    public String title;
    public String price;
}
