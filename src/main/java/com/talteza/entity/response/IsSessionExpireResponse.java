/*
 * Pairs a success flag with a message, in the same shape as IWillAskResponse.
 */
package com.talteza.entity.response;

public class IsSessionExpireResponse {
    public boolean success;
    public String msg;
}
