/*
 * SMS request for one mobile. type takes one of six code strings: REGISTER, FORGET, CUT, BIND,
 * LOGIN or EDIT_INFO.
 */
package com.ellazo.agent.entity.input;

public class SendSmsInput {

    public static String REGISTER = "reg";

    public static String FORGET = "forget";

    public static String CUT = "cut";

    public static String BIND = "bind";

    public static String LOGIN = "login";

    public static String EDIT_INFO = "editinfo";


    public String mobile;

    public String type;
}
