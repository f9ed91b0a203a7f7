/*
 * Adds brand images, two InfoLine blocks, sale and rental counts and chart fields to
 * DetailBaseResponse, and is Serializable.
 */
package com.talteza.entity.response;

import com.talteza.entity.response.v2.DetailBaseResponse;

import java.io.Serializable;
import java.util.List;

public class ShangYeDetailResponse extends DetailBaseResponse implements Serializable {
    /**
     * Java serialization also writes these fields, so the objects they hold at runtime must be
     * Serializable.
     */
    public List<ClassifyAlbum> brandImageList;
    public InfoLine basicList;
    public String desc;
    public int saleNum;
    public InfoLine projectInfo;
    public String formatUrl;
    public int rentalNum;
    public String echartOne;
    public float echartOneScale;

}
