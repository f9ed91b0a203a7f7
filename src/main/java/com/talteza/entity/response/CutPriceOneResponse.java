/*
 * Success flag with a message; nothing more.
 */
package com.talteza.entity.response;

public class CutPriceOneResponse {
    public boolean success;
    public String msg;
}
