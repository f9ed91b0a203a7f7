/*
 * Wraps a single public url string and nothing else.
 */
package com.talteza.entity.response;

public class ReportUrlResponse {
    public String url;
}
