/*
 * Combines an int id with a TailorPackageInfo object and a TailorOrderInfo object.
 */
package com.talteza.entity.response;

public class TailoerOrderDetailResponse {
    public int id;
    public TailorPackageInfo packageInfo;
    public TailorOrderInfo orderInfo;
}
