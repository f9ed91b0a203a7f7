/*
 * Shop-opening application fields: session, token, name, mobile, industry code, price text and
 * remark.
 */
package com.talteza.entity.input;

public class OpenShopInput {
    public String sessionId;
    public String token;
    public String name;
    public String mobile;
    public int industry;
    public String price;
    public String remark;
}
