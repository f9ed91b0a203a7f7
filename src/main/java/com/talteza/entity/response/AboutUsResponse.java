/*
 * Holds logo, title, text and contact strings, a QR URL, an app logo and a list of AboutUsLable
 * entries, all public with no logic.
 */
package com.talteza.entity.response;

import java.util.List;

public class AboutUsResponse {
    public String logo;
    public String title;
    public String desc;
    public String info;
    public String telphone;
    public String network;
    public List<AboutUsLable> attrLabel;
    public String qrUrl;
    public String logoForApp;
}
