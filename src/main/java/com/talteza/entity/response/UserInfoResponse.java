/*
 * Holds user string fields and three int count and total pairs, one each for message, demand and
 * seePlan.
 */
package com.talteza.entity.response;

public class UserInfoResponse {
    public String userId;
    public String username;
    public String mobile;
    public String nickname;
    public String logoImg;
    public String codeUrl;

    public int messageCount;
    public int messageTotal;

    public int demandCount;
    public int demandTotal;

    public int seePlanCount;
    public int seePlanTotal;
}
