/*
 * Holds a single int id, which stays 0 unless set.
 */
package com.talteza.entity.response;

public class IdResponse {
    public int id;
}
