/*
 * Agent sign-up request. type pairs with INDEPENDENT (1) or COMPANY (2), and orgId is an integer.
 * The rest are strings: city, shop, distinct, qualification code and text, company, main work,
 * real name, service and area.
 */
package com.ellazo.agent.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class RegisterAgentInput extends BaseInput {

    /** 入驻类型
     * 1-个人加盟，2-机构加盟
     */
    public int type;

    public static final int INDEPENDENT = 1;
    public static final int COMPANY = 2;

    public int orgId;

    public String city;

    public String shop;

    public String distinct;

    public String qulifiCode;

    public String qulification;

    public String company;

    public String mainWork;

    public String realName;

    public String service;

    public String area;


}
