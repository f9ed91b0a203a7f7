/*
 * Wraps a list of RecommendLineItem rows.
 */
package com.talteza.entity.response;

import java.util.List;

public class HomeClassifyResponse {
    public List<RecommendLineItem> list;
}
