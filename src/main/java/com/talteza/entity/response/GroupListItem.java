/*
 * Holds one group list entry with display strings, counts, an mUrl link and NewArrivalItemFont
 * tags; since it is Serializable, Java serialization of an item needs its tag list and tag objects
 * to be serializable as well.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.io.Serializable;
import java.util.List;

public class GroupListItem implements Serializable {
    public int id;
    public String img;
    public String title;
    public String attribute;
    public String price;
    public String address;
    public String evaluate;//热度
    public String enrolTime;//时间
    public int enrolment;//人数
    public String quota;//住房面积 区间
    public String groupTypeDesc;//团购标识
    public String mUrl;
    public int followNum;//关注量
    public List<NewArrivalItemFont> tagAttr;
}
