/*
 * Holds IncludeHouseItem groups together with an isH5 flag.
 */
package com.talteza.entity.response;

import java.util.List;

public class IncludeHouseResponse {
    public boolean isH5;
    public List<IncludeHouseItem> list;
}
