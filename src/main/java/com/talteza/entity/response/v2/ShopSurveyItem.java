/*
 * One survey entry: a title and its image URL.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;

public class ShopSurveyItem implements Serializable {
    public String title;
    public String imageUrl;
}
