/*
 * Wraps a list of HouseAroundItem points, which stays null unless it is set.
 */
package com.talteza.entity.response;

import java.util.List;

public class HouseAroundResponse {
    public List<HouseAroundItem> list;
}
