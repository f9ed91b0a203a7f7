/*
 * Holds the poster text fields, an mUrl string and a list of ItemInviterPoster elements.
 */
package com.talteza.entity.response;

import java.util.List;

public class InviterPosterResponse {
    public String title;
    public String mainTitle;
    public String subTitle;
    public String mUrl;
    public List<ItemInviterPoster> list;
}
