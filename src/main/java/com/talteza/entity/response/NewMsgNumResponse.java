/*
 * Holds one int, newsNum, which stays 0 unless set.
 */
package com.talteza.entity.response;

public class NewMsgNumResponse {
    public int newsNum;
}
