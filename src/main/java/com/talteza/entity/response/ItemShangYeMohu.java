/*
 * Holds a Serializable record with a businessId, two int area fields, a business name, an address
 * and areaInfo text.
 */
package com.talteza.entity.response;

import java.io.Serializable;

public class ItemShangYeMohu implements Serializable {
    public int businessId;
    public int area;
    public String businessName;
    public int area2;
    public String address;
    public String areaInfo;
}
