/*
 * Carries two plain string lists, rentList and siteList, with no further structure.
 */
package com.talteza.entity.response;

import java.util.List;

public class RequestRentResponse {
    public List<String> rentList;
    public List<String> siteList;
}
