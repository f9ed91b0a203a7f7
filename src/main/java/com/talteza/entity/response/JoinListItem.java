/*
 * Holds a Serializable list row for one join entry, where quota, evaluate and followNum are
 * strings, so even counts are held as text rather than ints.
 */
package com.talteza.entity.response;

import com.dradebex.library.entity.common.NewArrivalItemFont;

import java.io.Serializable;
import java.util.List;

public class JoinListItem implements Serializable{
    public int id;
    public String img;
    public String title;
    public String groupTypeDesc;
    public String quota;
    public String attribute;
    public String evaluate;
    public String followNum;
    public List<NewArrivalItemFont> tagAttr;
    public String mUrl;
}
