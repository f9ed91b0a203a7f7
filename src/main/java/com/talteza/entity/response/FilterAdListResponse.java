/*
 * Wraps the FIlterAdItem list in its banner field.
 */
package com.talteza.entity.response;

import java.util.List;

public class FilterAdListResponse {
    public List<FIlterAdItem> banner;
}
