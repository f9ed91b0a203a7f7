/*
 * A title string and its list of PartnerItem entries.
 */
package com.talteza.entity.response;

import java.util.List;

public class HomeOccupyResponse {
    public String partnerTitle;
    public List<PartnerItem> partnerList;
}
