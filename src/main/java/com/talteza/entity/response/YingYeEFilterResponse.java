/*
 * Wraps one list of ItemYeTai entries in the commercial field.
 */
package com.talteza.entity.response;

import java.util.List;

public class YingYeEFilterResponse {
    public List<ItemYeTai> commercial;
}
