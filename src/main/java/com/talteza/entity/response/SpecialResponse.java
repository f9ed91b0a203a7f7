/*
 * Holds HouseListItem entries, an isH5 flag and four strings describing an image and its text.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.HouseListItem;

import java.util.List;

public class SpecialResponse {
    public List<HouseListItem> list;
    public boolean isH5;
    public String imgUrl;  // 图
    public String name;//特推名称
    public String imgTitle; //图标题
    public String desc;  //详情描述
}
