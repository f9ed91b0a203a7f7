/*
 * Serializable pair of a target url and an image URL.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class Advertisment implements Serializable {
    public String url;
    public String imgUrl;
}
