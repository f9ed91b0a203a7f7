/*
 * Holds a list of title strings, a list of JingPingZiXunItem entries and an mUrl.
 */
package com.talteza.entity.response;

import java.util.List;

public class JingPingZiXunResponse {
    public List<String> titleList;
    public List<JingPingZiXunItem> newsList;
    public String mUrl;
}
