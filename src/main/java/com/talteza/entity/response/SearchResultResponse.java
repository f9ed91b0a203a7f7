package com.talteza.entity.response;

import java.util.List;

/**
 * Wraps a single list of SearchResultItem entries.
 */
public class SearchResultResponse {
    public List<SearchResultItem> list;
}
