/*
 * Wraps a single list of ShopDetailContentV2 entries.
 */
package com.talteza.entity.response;

import com.talteza.entity.response.v2.ShopDetailContentV2;

import java.util.List;

public class ShopInfoResponse {
    public List<ShopDetailContentV2> content;
}
