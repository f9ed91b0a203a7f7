/*
 * Holds an int num alongside a title and a numDesc string.
 */
package com.talteza.entity.response;

public class ReportLeftNumResponse {
    public int num;
    public String title;
    public String numDesc;
}
