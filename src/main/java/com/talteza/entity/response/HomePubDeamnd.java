/*
 * Image URL and mUrl link pair.
 */
package com.talteza.entity.response;

public class HomePubDeamnd {
    public String imgUrl;
    public String mUrl;
}
