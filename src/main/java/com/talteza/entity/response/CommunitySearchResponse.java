/*
 * Wraps a CommunityItem list, null until assigned.
 */
package com.talteza.entity.response;

import java.util.List;

public class CommunitySearchResponse {
    public List<CommunityItem> list;
}
