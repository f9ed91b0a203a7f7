/*
 * Wraps a list of ItemLocSuggestion entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class GetSukggestionResponse {
    public List<ItemLocSuggestion> list;
}
