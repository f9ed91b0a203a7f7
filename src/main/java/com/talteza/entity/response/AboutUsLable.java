/*
 * Holds one label's name, url and taString as public strings.
 */
package com.talteza.entity.response;

public class AboutUsLable {
    public String name;
    public String url;
    public String taString;
}
