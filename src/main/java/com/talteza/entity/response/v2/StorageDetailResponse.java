/*
 * Storage detail response: the base listing fields plus unit, project and facility text, content
 * sections and a list of unit results.
 */
package com.talteza.entity.response.v2;

import com.talteza.entity.response.StorageCalResultItem;

import java.io.Serializable;
import java.util.List;

public class StorageDetailResponse extends DetailBaseResponse implements Serializable {

    public String unitNum;
    public String project;
    public String coreSell;
    public String highSpeed;
    public String airInfo;
    public String comment;
    public List<StorageInfoItem> content;
    public List<StorageCalResultItem> unitList;

}
