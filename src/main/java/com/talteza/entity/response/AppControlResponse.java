/*
 * Groups app-level settings: GuidePage list, one Advertisment, several URL strings and an int
 * pageTaCache, each null or 0 until assigned.
 */
package com.talteza.entity.response;

import java.io.Serializable;
import java.util.List;

public class AppControlResponse implements Serializable {
    public List<GuidePage> guide;
    public Advertisment ad;
    public String updateUrl;
    public String mUrl;
    public String tipsUrl;
    public int pageTaCache;
    public String privacyUrl;
    public String agreementUrl;
    public String pubDemandUrl;
}
