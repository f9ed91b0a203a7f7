/*
 * Success flag, message and a mobile number string.
 */
package com.talteza.entity.response;

public class CustomerPhoneNumberResponse {
    public boolean success;
    public String msg;
    public String mobile;
}
