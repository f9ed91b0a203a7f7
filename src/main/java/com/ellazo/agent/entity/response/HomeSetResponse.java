/*
 * Carries only a tipsUrl string.
 */
package com.ellazo.agent.entity.response;

public class HomeSetResponse {

    public String tipsUrl;
}
