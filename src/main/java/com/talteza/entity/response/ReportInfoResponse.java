/*
 * Pairs an int id with an evaluate string.
 */
package com.talteza.entity.response;

public class ReportInfoResponse {
    public int id;
    public String evaluate;
}
