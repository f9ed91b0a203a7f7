/*
 * Holds an integer status and houseId with a message string, and has no logic.
 */
package com.ellazo.agent.entity.response;

public class MiaoLuLunXunResponse {

    /**
     * status : 1
     * msg :
     * houseId : 3206932
     */

    public int status;
    public String msg;
    public int houseId;
}
