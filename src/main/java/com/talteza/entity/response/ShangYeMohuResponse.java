/*
 * Wraps a single list of ItemShangYeMohu entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class ShangYeMohuResponse {
    public List<ItemShangYeMohu> list;
}
