/*
 * Contact mobile, nickname and house name, plus an image captcha token string.
 */
package com.talteza.entity.input;

public class RentDirectInput {

    public String   mobile;
    public String   nickName;
    public String   houseName;
    /**
     * 图片验证码
     */
    public String token;
}
