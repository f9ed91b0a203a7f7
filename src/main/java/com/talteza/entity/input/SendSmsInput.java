/*
 * Pairs a mobile number with a type string that names the purpose of an SMS; the static strings
 * are the type values declared here.
 */
package com.talteza.entity.input;

public class SendSmsInput {

    /**
     * These are public static but not final, so any code can reassign them at runtime, and every
     * later reader then sees the changed value.
     */
    public static String REGISTER = "reg";
    public static String BIND = "bind";
    public static String FORGET = "forget";
    public static String LOGIN = "login";
    public static String BRAND = "brand";//加盟品牌
    public static String EDIT_INFO  = "editinfo";//修改手机号
    public static String FIND_HOUSE= "addDemand";//我要找铺
    public static String CUT= "cut";//我要砍价
    public static String SERVICE= "service";//客服
    public static String ADDHOUSE = "addHouse";//房源出租入驻

    public String    mobile;
    /**
     * "reg(注册)"   "bind(绑定)"   "forget(忘记密码)"  "login(登录,注册)"
     */
    public String    type;

}
