package com.talteza.entity.input;

/**
 * IsSessionExpire 判断sessionId是否过期true 未过期 false 过期
 *
 */
public class IsSessionExpireInput {

    /**
     * sessionId : 123456
     */

    public String sessionId;
}
