/*
 * Wraps a single ItemAroundBusiness object in the house field.
 */
package com.talteza.entity.response;

public class ShangYeAroundInfoResponse {
    public ItemAroundBusiness house;
}
