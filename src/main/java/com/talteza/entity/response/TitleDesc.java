/*
 * Plain pair of title and desc strings with public access.
 */
package com.talteza.entity.response;

public class TitleDesc {
    public String title;
    public String desc;
}
