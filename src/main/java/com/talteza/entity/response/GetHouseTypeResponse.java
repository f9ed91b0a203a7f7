/*
 * Wraps GetHouseTypeItem choices in one list.
 */
package com.talteza.entity.response;

import java.util.List;

public class GetHouseTypeResponse {
    public List<GetHouseTypeItem> list;
}
