/*
 * Wraps a single agreementUrl string.
 */
package com.talteza.entity.response;

public class UserProtocolResponse {
    public String agreementUrl;
}
