/*
 * Holds rating, unitPrice, recMark, comment and msg strings plus a list of ItemYingYeEGuji
 * entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class YingYeEReportResponse {
    public String rating;
    public String unitPrice;
    public String recMark;
    public String comment;
    public List<ItemYingYeEGuji> list;
    public String msg;
}
