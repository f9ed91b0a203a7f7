/*
 * Holds HomeRecommendItem entries under a title string and a subtitle string.
 */
package com.talteza.entity.response;

import java.util.List;

public class RecommendLineItem {
    public List<HomeRecommendItem> list;
    public String title;
    public String subtitle;
}
