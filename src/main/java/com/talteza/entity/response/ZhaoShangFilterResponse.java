/*
 * Wraps a single list of ItemZhaoShangFilter entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class ZhaoShangFilterResponse {
    public List<ItemZhaoShangFilter> list;
}
