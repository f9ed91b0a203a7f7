/*
 * Wraps a single public list of ItemPingPaiSearch entries and holds no other state.
 */
package com.talteza.entity.response;

import java.util.List;

public class PingPaiSearchResponse {
    public List<ItemPingPaiSearch> list;
}
