/*
 * Holds only a success flag and a message string.
 */
package com.ellazo.agent.entity.response;

/**
 * 街道专员-审核房源结果
 */

public class VerifyHouseResponse {

    public boolean success;
    public String msg;

}
