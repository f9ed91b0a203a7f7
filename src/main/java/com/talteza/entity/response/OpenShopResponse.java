/*
 * Holds only a success flag, which is false unless set.
 */
package com.talteza.entity.response;

public class OpenShopResponse {
    public boolean success;
}
