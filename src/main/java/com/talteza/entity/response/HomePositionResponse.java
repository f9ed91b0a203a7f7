/*
 * Address, title, and a list of HomeNumItem counts.
 */
package com.talteza.entity.response;

import java.util.List;

public class HomePositionResponse {
    public String address;
    public String title;

    public List<HomeNumItem> houseNumArray;
}
