/*
 * Holds user profile fields, count and total pairs for demands, see plans and managed items, and
 * two strings named mlResult and mlTips.
 */
package com.ellazo.agent.entity.response;

public class UserInfoResponse {


    public String userId;
    public String username;
    public String nickname;

    public boolean isManager;
    public String mobile;

    public String codeUrl;
    public String logoImg;

    /**
     * demandCount : 2
     * demandTotal : 6
     * seePlanCount : 1
     * seePlanTotal : 2
     */
    public int demandCount;
    public int demandTotal;
    public int seePlanCount;
    public int seePlanTotal;

    public int manageCount;
    public int manageTotal;

    public String mlResult;
    public String mlTips;
}
