/*
 * Wrapper holding the list of storage units returned for a request.
 */
package com.talteza.entity.response.v2;

import com.talteza.entity.response.StorageUnitItem;

import java.util.List;

public class StorageUnitResponse {
    public List<StorageUnitItem> list;
}
