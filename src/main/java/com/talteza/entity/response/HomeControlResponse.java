/*
 * Carries just one ControlModule of URL strings.
 */
package com.talteza.entity.response;

public class HomeControlResponse {
    public ControlModule module;
}
