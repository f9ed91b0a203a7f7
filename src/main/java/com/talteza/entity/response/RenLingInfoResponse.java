/*
 * Holds an int status beside its statusText, plus title, time, img, mUrl and an int id.
 */
package com.talteza.entity.response;

public class RenLingInfoResponse {
    public int status;
    public String statusText;
    public String title;
    public String time;
    public String img;
    public String mUrl;
    public int id;
}
