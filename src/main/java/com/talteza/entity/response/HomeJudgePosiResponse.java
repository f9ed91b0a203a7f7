/*
 * Message plus lat and lng as doubles, 0.0 when unset.
 */
package com.talteza.entity.response;

public class HomeJudgePosiResponse {
    public String msg;
    public double lat;
    public double lng;
}
