/*
 * Holds seven string fields, from prepayid to timestamp, with timestamp kept as text.
 */
package com.talteza.entity.response;

public class WxOrderInfo {
    public String prepayid;
    public String sign;
	public String appid;
	public String noncestr;
	public String packagevalue;
	public String partnerid;
	public String timestamp;
}
