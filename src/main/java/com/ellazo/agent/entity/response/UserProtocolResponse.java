/*
 * Carries only an agreementUrl string.
 */
package com.ellazo.agent.entity.response;

public class UserProtocolResponse {

    public String agreementUrl;
}
