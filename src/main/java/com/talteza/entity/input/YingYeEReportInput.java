/*
 * A lng/lat point plus an Integer list of categories for a report request.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class YingYeEReportInput extends BaseInput {
    public double lng;
    public double lat;
    public List<Integer> yetai;

}
