/*
 * Page of BrandAskList entries with total and pageCount.
 */
package com.talteza.entity.response;

import java.util.List;

public class CosultListResponse {
    public int total;
    public int pageCount;
    public List<BrandAskList> list;
}
