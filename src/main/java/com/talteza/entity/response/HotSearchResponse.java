/*
 * Holds the list of HotSearchItem entries returned for a hot search.
 */
package com.talteza.entity.response;

import java.util.List;

public class HotSearchResponse {
    public List<HotSearchItem> list;
}
