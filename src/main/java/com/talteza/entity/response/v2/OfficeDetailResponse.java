/*
 * Office detail response: base listing fields plus fitment, the owning estate, basic-info
 * title/desc rows and one chart payload with its aspect ratio.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;
import java.util.List;

public class OfficeDetailResponse extends DetailBaseResponse implements Serializable {
    public String fitment;

    public OfficeBelong realEstate;

    public List<ShopDetailBaseInfoItem> basicInfo;

    public String buildEchart;
    /**
     * Width divided by height of the chart; 0 when absent, since float fields default to 0.
     */
    public float buildEchartScale;////echart1的宽高比。float类型
}
