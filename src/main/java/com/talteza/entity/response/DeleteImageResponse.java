/*
 * Success flag, message and an imgUrl string.
 */
package com.talteza.entity.response;

public class DeleteImageResponse {
    public boolean success;
    public String msg;
    public String imgUrl;
}
