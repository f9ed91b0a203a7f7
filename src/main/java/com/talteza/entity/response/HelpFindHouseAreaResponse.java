/*
 * Wraps a list of ItemAreaHelpFindHouse entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class HelpFindHouseAreaResponse {
    public List<ItemAreaHelpFindHouse> list;
}
