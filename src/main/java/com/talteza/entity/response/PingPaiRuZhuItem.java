/*
 * Holds one entry as a pair of public strings, title and text.
 */
package com.talteza.entity.response;

public class PingPaiRuZhuItem {
    public String title;
    public String text;
}
